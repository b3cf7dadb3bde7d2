package snapshot;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.games.AuthenticationResult;
import com.google.android.gms.tasks.OnSuccessListener;

import common.CallNative;

/**
 * Play Games successes that concern the activity, by id: 0 a sign-in, reported to the native game;
 * 1 the saved-games screen, started for a result.
 */
public class ActivitySuccessListener implements OnSuccessListener {
    public static final int RC_SAVED_GAMES = 9009;

    private final Activity activity;
    private final int id;

    public ActivitySuccessListener(Activity activity, int id) {
        this.activity = activity;
        this.id = id;
    }

    @Override
    public void onSuccess(Object result) {
        if (id == 0) {
            CallNative.nativeGameServiceLoginResult(((AuthenticationResult) result).isAuthenticated());
        } else {
            activity.startActivityForResult((Intent) result, RC_SAVED_GAMES);
        }
    }
}
