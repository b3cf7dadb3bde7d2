/*
 * Stand-in for Play Core's review manager: service asks for a ReviewInfo, and
 * launchReviewFlow(activity, info) starts the review flow, here the store's review screen, and
 * completes when it is started (or fails when no app takes it).
 */
package com.google.android.play.core.review;

import android.app.Activity;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class ReviewManager {
    public final ReviewService service;

    public ReviewManager(ReviewService service) {
        this.service = service;
    }

    public Task<Void> launchReviewFlow(Activity activity, ReviewInfo info) {
        try {
            activity.startActivity(info.reviewIntent);
            return Tasks.forResult(null);
        } catch (RuntimeException e) {
            return Tasks.forException(e);
        }
    }
}
