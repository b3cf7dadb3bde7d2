package social;

import com.facebook.AccessToken;
import com.facebook.AccessTokenTracker;

import utils.AdLogger;

/** Logs each change of the Facebook login token until it is stopped. */
public class FacebookTokenTracker extends AccessTokenTracker {
    @Override
    protected void onCurrentAccessTokenChanged(AccessToken oldToken, AccessToken currentToken) {
        AdLogger.log("Facebook:token changed, logged in: " + (currentToken != null));
    }
}
