/*
 * Stand-in for Google's User Messaging Platform consent state. Here no consent form is ever
 * required: an update succeeds with the status NOT_REQUIRED. It counts the updates asked for.
 */
package com.google.android.ump;

import android.app.Activity;

public class ConsentInformation {
    public static final int NOT_REQUIRED = 1;

    public int updateRequests;
    private int consentStatus;

    public interface OnConsentInfoUpdateSuccessListener {
        void onConsentInfoUpdateSuccess();
    }

    public interface OnConsentInfoUpdateFailureListener {
        void onConsentInfoUpdateFailure(FormError error);
    }

    public void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters params,
            OnConsentInfoUpdateSuccessListener success, OnConsentInfoUpdateFailureListener failure) {
        updateRequests++;
        consentStatus = NOT_REQUIRED;
        success.onConsentInfoUpdateSuccess();
    }

    public int getConsentStatus() {
        return consentStatus;
    }
}
