/*
 * Stand-in for Play Billing's QueryPurchasesParams: the product type whose purchases are asked for.
 * The stand-in's store sells one type (in-app products), so the type is not kept.
 */
package com.android.billingclient.api;

public final class QueryPurchasesParams {
    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        public Builder setProductType(String productType) {
            return this;
        }

        public QueryPurchasesParams build() {
            return new QueryPurchasesParams();
        }
    }
}
