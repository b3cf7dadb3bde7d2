/*
 * Stand-in for Play Billing's PendingPurchasesParams: the client's consent to pending one-time
 * purchases, which the v8 client's builder asks for. The stand-in's store makes no pending ones.
 */
package com.android.billingclient.api;

public final class PendingPurchasesParams {
    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        public Builder enableOneTimeProducts() {
            return this;
        }

        public PendingPurchasesParams build() {
            return new PendingPurchasesParams();
        }
    }
}
