/*
 * Stand-in for the Facebook SDK's access token: the token of the current login, kept for the
 * process, with the started AccessTokenTrackers told of each change.
 */
package com.facebook;

public final class AccessToken {
    private static AccessToken current;

    public final String token;

    public AccessToken(String token) {
        this.token = token;
    }

    /** The token of the last successful login; null while nobody has logged in. */
    public static synchronized AccessToken getCurrentAccessToken() {
        return current;
    }

    public static void setCurrentAccessToken(AccessToken token) {
        AccessToken old;
        synchronized (AccessToken.class) {
            old = current;
            current = token;
        }
        AccessTokenTracker.notifyChanged(old, token);
    }
}
