/*
 * Routes a failed consent-information update into the same dismissal callback that the success
 * path ends in. The caller therefore hears one end event either way.
 */
package consent;

import com.google.android.ump.ConsentInformation;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;

/** A failed consent update ends the consent step with its error. */
public class ConsentFailureListener implements ConsentInformation.OnConsentInfoUpdateFailureListener {
    private final UserMessagingPlatform.OnConsentFormDismissedListener callback;

    public ConsentFailureListener(ConsentManager manager, UserMessagingPlatform.OnConsentFormDismissedListener callback, int kind) {
        this.callback = callback;
    }

    @Override
    public void onConsentInfoUpdateFailure(FormError error) {
        // The update's error is passed on as is; ConsentOutcomeListener logs its message.
        callback.onConsentFormDismissed(error);
    }
}
