/*
 * Gathers what a consent update needs for one activity. That is the UMP consent information,
 * request parameters built once, and a flag recording whether an update was requested.
 */
package consent;

import android.app.Activity;

import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.UserMessagingPlatform;

/** The consent state of the app; the first PlatformInit.requestConsent asks for an update. */
public class ConsentManager {
    public final Activity activity;
    public final ConsentInformation consentInformation;
    public final ConsentRequestParameters requestParameters;
    /**
     * Starts false and nothing here sets it; the code that asks for an update must set it.
     */
    public boolean requested;

    public ConsentManager(Activity activity) {
        this.activity = activity;
        this.consentInformation = UserMessagingPlatform.getConsentInformation(activity);
        // Built with no options, so updates use UMP's default request settings.
        this.requestParameters = new ConsentRequestParameters.Builder().build();
    }
}
