/* Stand-in for the Adjust SDK's attribution listener, told when the install's attribution changes. */
package com.adjust.sdk;

public interface OnAttributionChangedListener {
    void onAttributionChanged(AdjustAttribution attribution);
}
