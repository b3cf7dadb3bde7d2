/*
 * Stand-in for the Facebook SDK's profile tracker. Profiles come from Facebook's servers, which the
 * stand-in does not reach, so there is no change to report and stopping has nothing to undo.
 */
package com.facebook;

public abstract class ProfileTracker {
    public void stopTracking() {
    }
}
