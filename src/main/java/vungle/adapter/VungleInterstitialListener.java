/*
 * Forwards Vungle interstitial events for one adapter to a callback target that the adapter
 * exposes through VungleInterstitialAdapter.i or VungleInterstitialAdapter.j, chosen by variant.
 * Both variants forward load, failed-to-load, click and left-application events. Variant 0 also
 * reports a click as an opening, while other variants report opening on start and closing on end.
 * Failed-to-play and impression events reach no callback in either variant. Load failures are
 * turned into a GMS AdError through VungleMediationAdapter.getAdError before they are forwarded.
 */
package vungle.adapter;

import com.google.ads.mediation.vungle.VungleMediationAdapter;
import com.google.android.gms.ads.AdError;
import com.vungle.ads.b0_2;
import com.vungle.ads.i2_2;
import com.vungle.ads.q0_2;
import com.vungle.ads.y_2;
import com.vungle.mediation.VungleInterstitialAdapter;

public final class VungleInterstitialListener implements y_2, q0_2 {
	/**
	 * Source of both callback targets, and the ad argument of every forwarded callback.
	 */
	public final VungleInterstitialAdapter adapter;
    // 0 reports through VungleInterstitialAdapter.i, any other value through VungleInterstitialAdapter.j.
    public final int variant;

    public VungleInterstitialListener(VungleInterstitialAdapter adapter, int variant) {
        this.variant = variant;
        this.adapter = adapter;
    }
	
	private void onAdViewed(b0_2 ad) {	}

	private void onAdShown(b0_2 ad) { }

	private void onAdPrepared(b0_2 ad) { }

	private void onAdDismissed(b0_2 ad) { }

	@Override
	public final void onAdClicked(b0_2 baseAd) {
		switch(this.variant) {
			case 0:
				// The target is read through the adapter on each call and skipped when null, so
				// events that arrive while no callback is registered are dropped.
				if(VungleInterstitialAdapter.i(this.adapter) != null) {
                    // Variant 0 reports opened at click time because its onAdStart forwards
                    // nothing.
                    VungleInterstitialAdapter.i(this.adapter).onAdClicked(this.adapter);
                    VungleInterstitialAdapter.i(this.adapter).onAdOpened(this.adapter);
                }
                return;
            default:
                if (VungleInterstitialAdapter.j(this.adapter) != null) {
                    VungleInterstitialAdapter.j(this.adapter).onAdClicked(this.adapter);
				}				
		}
    }

	@Override
	public final void onAdEnd(b0_2 baseAd) {
		// Only non-zero variants report a close; variant 0 ignores the end event.
		switch(this.variant) {
			case 0:
				break;
			default:
                if (VungleInterstitialAdapter.j(this.adapter) != null) {
					VungleInterstitialAdapter.j(this.adapter).onAdClosed(this.adapter);
				}
		}
    }

	@Override
	public final void onAdFailedToLoad(b0_2 baseAd, i2_2 adError) {
		switch(this.variant) {
			case 0:
				// The Vungle error is converted to a GMS AdError so that the mediation callback
				// can take it.
				AdError gmsError = VungleMediationAdapter.getAdError(adError);
                gmsError.toString();
				if(VungleInterstitialAdapter.i(this.adapter) != null) {
					VungleInterstitialAdapter.i(this.adapter).onAdFailedToLoad(this.adapter, gmsError);
				}				
				return;				
			default:
                AdError gmsError2 = VungleMediationAdapter.getAdError(adError);
                gmsError2.toString();
				if (VungleInterstitialAdapter.j(this.adapter) != null) {
					VungleInterstitialAdapter.j(this.adapter).onAdFailedToLoad(this.adapter, gmsError2);
				}
		}
    }

	@Override
    public final void onAdFailedToPlay(b0_2 baseAd, i2_2 adError) {
		// Neither variant makes a callback here; only the error conversion runs.
		switch(this.variant) {
			case 0:
			    VungleMediationAdapter.getAdError(adError).toString();
			    break;
			default:
			    VungleMediationAdapter.getAdError(adError).toString();
		}				
    }

	@Override
    public final void onAdImpression(b0_2 baseAd) {
		switch(this.variant) {
			case 0:
				break;
			default:
		}
    }

	@Override
    public final void onAdLeftApplication(b0_2 baseAd) {
		switch(this.variant) {
			case 0:
				if(VungleInterstitialAdapter.i(this.adapter) != null) {
                    VungleInterstitialAdapter.i(this.adapter).onAdLeftApplication(this.adapter);
				}				
				return;				
			default:
                if (VungleInterstitialAdapter.j(this.adapter) != null) {
                    VungleInterstitialAdapter.j(this.adapter).onAdLeftApplication(this.adapter);
				}
		}
    }

	@Override
    public final void onAdLoaded(b0_2 baseAd) {
		switch(this.variant) {
			case 0:
				if(VungleInterstitialAdapter.i(this.adapter) != null) {
                    VungleInterstitialAdapter.i(this.adapter).onAdLoaded(this.adapter);
				}				
				return;			
			default:
                if (VungleInterstitialAdapter.j(this.adapter) != null) {
                    VungleInterstitialAdapter.j(this.adapter).onAdLoaded(this.adapter);
				}				
		}
    }

	@Override
	public final void onAdStart(b0_2 baseAd) {
		// Non-zero variants report opened when playback starts; variant 0 reports it on click
		// instead.
		switch(this.variant) {
			case 0:
				break;
			default:
                if (VungleInterstitialAdapter.j(this.adapter) != null) {
                    VungleInterstitialAdapter.j(this.adapter).onAdOpened(this.adapter);
				}
		}
    }
}
