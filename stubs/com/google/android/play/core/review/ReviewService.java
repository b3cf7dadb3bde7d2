/*
 * Stand-in for Play Core's review service: the app's package name, and a connector to the
 * store's review service, which is null when the store app is not on the device.
 */
package com.google.android.play.core.review;

import android.content.Context;
import android.content.pm.PackageManager;

import corelog.PlayCoreLogger;
import coreservice.ServiceConnector;

public final class ReviewService {
    public static final String STORE_PACKAGE = "com.android.vending";
    public static final PlayCoreLogger logger = new PlayCoreLogger("ReviewService");

    public final ServiceConnector connector;
    public final String packageName;

    public ReviewService(Context context) {
        packageName = context.getPackageName();
        connector = hasStore(context) ? new ServiceConnector() : null;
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
