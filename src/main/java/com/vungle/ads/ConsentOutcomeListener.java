package com.vungle.ads;

import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;

import utils.AdLogger;

/** The end of the consent step, whether the update succeeded or failed. */
public class ConsentOutcomeListener implements UserMessagingPlatform.OnConsentFormDismissedListener {
    private final int kind;

    public ConsentOutcomeListener(int kind) {
        this.kind = kind;
    }

    @Override
    public void onConsentFormDismissed(FormError error) {
        AdLogger.log("consent " + kind + ": " + (error == null ? "done" : error.getMessage()));
    }
}
