/*
 * Stand-in for Play Games Services' GamesSignInClient. The sign-in state is kept in the app's own
 * preferences: signIn() signs the player in (there is no account screen here), and it stays so.
 */
package com.google.android.gms.games;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class GamesSignInClient {
    private final SharedPreferences prefs;

    GamesSignInClient(Context context) {
        prefs = state(context);
    }

    static SharedPreferences state(Context context) {
        return context.getSharedPreferences("play_games_sign_in", Context.MODE_PRIVATE);
    }

    static boolean isSignedIn(Context context) {
        return state(context).getBoolean("signed_in", false);
    }

    public Task<AuthenticationResult> isAuthenticated() {
        return Tasks.forResult(new AuthenticationResult(prefs.getBoolean("signed_in", false)));
    }

    public Task<AuthenticationResult> signIn() {
        prefs.edit().putBoolean("signed_in", true).apply();
        return Tasks.forResult(new AuthenticationResult(true));
    }
}
