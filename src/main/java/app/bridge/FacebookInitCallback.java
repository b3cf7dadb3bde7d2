package app.bridge;

import com.facebook.FacebookSdk;

import social.FacebookHolder;
import utils.AdLogger;

/** Told by the Facebook SDK that its initialisation is complete: from then on Facebook is enabled. */
public class FacebookInitCallback implements FacebookSdk.InitializeCallback {
    @Override
    public void onInitialized() {
        FacebookHolder.enabled = true;
        AdLogger.log("Facebook:initialized");
    }
}
