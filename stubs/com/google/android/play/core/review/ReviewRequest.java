/*
 * Stand-in for Play Core's review request: run on the review service's handler, it completes the
 * task with the ReviewInfo of the store's review screen for the app.
 */
package com.google.android.play.core.review;

import android.content.Intent;

import com.google.android.gms.tasks.TaskCompletionSource;

public final class ReviewRequest implements Runnable {
    /** The action of the store's review screen this stand-in opens. */
    public static final String ACTION_REVIEW = "com.google.android.finsky.IN_APP_REVIEW";

    private final ReviewService service;
    private final TaskCompletionSource<ReviewInfo> result;

    public ReviewRequest(ReviewService service, TaskCompletionSource<ReviewInfo> failure, TaskCompletionSource<ReviewInfo> result) {
        this.service = service;
        this.result = result;
    }

    @Override
    public void run() {
        ReviewService.logger.info("requestInAppReview done (%s)", service.packageName);
        result.trySetResult(new ReviewInfo(new Intent(ACTION_REVIEW)
                .setPackage(ReviewService.STORE_PACKAGE)
                .putExtra("package_name", service.packageName)));
    }
}
