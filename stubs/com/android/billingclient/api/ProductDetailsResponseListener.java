/*
 * Stand-in for Play Billing's ProductDetailsResponseListener (v8: the result holds the list).
 */
package com.android.billingclient.api;

public interface ProductDetailsResponseListener {
    void onProductDetailsResponse(BillingResult billingResult, QueryProductDetailsResult productDetailsResult);
}
