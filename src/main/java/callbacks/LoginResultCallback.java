/*
 * Each of the three outcomes of a Facebook login writes one log line tagged with kind; nothing
 * else is done with the result.
 */
package callbacks;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginResult;

import utils.AdLogger;

/** Logs the outcome of a Facebook login; kind is the number PlatformInit gives it. */
public class LoginResultCallback implements FacebookCallback<LoginResult> {
    private final int kind;

    public LoginResultCallback(int kind) {
        this.kind = kind;
    }

    @Override
    public void onSuccess(LoginResult result) {
        AdLogger.log("Facebook:login success (" + kind + ")");
    }

    @Override
    public void onCancel() {
        AdLogger.log("Facebook:login cancel (" + kind + ")");
    }

    @Override
    public void onError(FacebookException error) {
        // Only the error case goes through logError and appends the exception's message; success
        // and cancel use the plain log.
        AdLogger.logError("Facebook:login error (" + kind + ") " + error.getMessage());
    }
}
