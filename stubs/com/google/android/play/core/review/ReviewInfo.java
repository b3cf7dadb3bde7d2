/*
 * Stand-in for Play Core's ReviewInfo: what a review request hands back to start the review flow
 * with; here the store's review screen for the app.
 */
package com.google.android.play.core.review;

import android.content.Intent;

public final class ReviewInfo {
    final Intent reviewIntent;

    ReviewInfo(Intent reviewIntent) {
        this.reviewIntent = reviewIntent;
    }
}
