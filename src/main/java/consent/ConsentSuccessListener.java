package consent;

import com.google.android.ump.ConsentInformation;
import com.google.android.ump.UserMessagingPlatform;

/** After a consent update, shows the consent form when one is required; callback hears the end. */
public class ConsentSuccessListener implements ConsentInformation.OnConsentInfoUpdateSuccessListener {
    private final ConsentManager manager;
    private final UserMessagingPlatform.OnConsentFormDismissedListener callback;

    public ConsentSuccessListener(ConsentManager manager, UserMessagingPlatform.OnConsentFormDismissedListener callback, int kind) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public void onConsentInfoUpdateSuccess() {
        UserMessagingPlatform.loadAndShowConsentFormIfRequired(manager.activity, callback);
    }
}
