/*
 * Stand-in for Google Mobile Ads' RewardItem: the reward a user earned (nothing of it is read).
 */
package com.google.android.gms.ads.rewarded;

public interface RewardItem {
}
