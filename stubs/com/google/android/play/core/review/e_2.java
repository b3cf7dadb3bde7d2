/*
 * Stand-in for Play Core's review request: run on the review service's handler, it completes the
 * task with the ReviewInfo of the store's review screen for the app.
 */
package com.google.android.play.core.review;

import android.content.Intent;

import com.google.android.gms.tasks.TaskCompletionSource;

public final class e_2 implements Runnable {
    /** The action of the store's review screen this stand-in opens. */
    public static final String ACTION_REVIEW = "com.google.android.finsky.IN_APP_REVIEW";

    private final g_2 service;
    private final TaskCompletionSource<ReviewInfo> result;

    public e_2(g_2 service, TaskCompletionSource<ReviewInfo> failure, TaskCompletionSource<ReviewInfo> result) {
        this.service = service;
        this.result = result;
    }

    @Override
    public void run() {
        g_2.c.info("requestInAppReview done (%s)", service.b);
        result.trySetResult(new ReviewInfo(new Intent(ACTION_REVIEW)
                .setPackage(g_2.STORE_PACKAGE)
                .putExtra("package_name", service.b)));
    }
}
