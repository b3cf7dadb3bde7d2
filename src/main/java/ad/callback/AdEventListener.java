/*
 * Callbacks for an ad's lifecycle, from load through showing, clicks, completion, reward and
 * hiding; each gets the ad object, and failures also carry an error or reason.
 */
package ad.callback;

import model.AdError;
import model.AdReward;
import model.BrokenCreativeReason;

public interface AdEventListener {
  void onAdClicked(Object adObject);
  void onAdStarted(Object adObject);
  void onAdCompleted(Object adObject);
  void onAdRewarded(Object adObject, AdReward reward);
  void onAdLoaded(Object adObject);
  void onAdFailed(Object adObject, AdError error);
  void onAdExpired(Object adObject);
  void onAdShown(Object adObject);
  void onAdShowFailed(Object adObject, AdError error);
  void onAdBrokenCreative(Object adObject, BrokenCreativeReason reason);
  void onAdHidden(Object adObject);
}
