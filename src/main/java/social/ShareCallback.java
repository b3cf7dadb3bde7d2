/*
 * Receives the outcome of a Facebook share dialog and only logs it. Success and cancel are logged
 * only when AdLogger.debug is set, while errors are always logged.
 */
package social;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;

import utils.AdLogger;

/** Logs the outcome of a Facebook share. */
public class ShareCallback implements FacebookCallback<Sharer.Result> {
    @Override
    public void onSuccess(Sharer.Result result) {
        AdLogger.log("Facebook:share success " + result.postId);
    }

    @Override
    public void onCancel() {
        AdLogger.log("Facebook:share cancel");
    }

    @Override
    public void onError(FacebookException error) {
        AdLogger.logError("Facebook:share error " + error.getMessage());
    }
}
