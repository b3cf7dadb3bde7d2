/*
 * Stand-in for Play Core's review service: the app's package name (b), and a connector to the
 * store's review service (a), which is null when the store app is not on the device.
 */
package com.google.android.play.core.review;

import android.content.Context;
import android.content.pm.PackageManager;

import corelog.PlayCoreLogger;
import coreservice.ServiceConnector;

public final class g_2 {
    public static final String STORE_PACKAGE = "com.android.vending";
    public static final PlayCoreLogger c = new PlayCoreLogger("ReviewService");

    public final ServiceConnector a;
    public final String b;

    public g_2(Context context) {
        b = context.getPackageName();
        a = hasStore(context) ? new ServiceConnector() : null;
    }

    private static boolean hasStore(Context context) {
        try {
            context.getPackageManager().getPackageInfo(STORE_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
