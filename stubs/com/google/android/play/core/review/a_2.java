/*
 * Stand-in for Play Core's review exception: a failed review request; d() is its error code.
 */
package com.google.android.play.core.review;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;

public final class a_2 extends ApiException {
    public a_2(Status status) {
        super(status);
    }

    public int d() {
        return getStatusCode();
    }
}
