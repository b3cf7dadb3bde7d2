/*
 * Banner base that builds a bottom-anchored container for a banner ad and toggles its visibility.
 * init runs the base init, then builds the outer adLayout and inner adViewLayout on the calling
 * thread. It posts to the UI thread the step that nests the two layouts, adds the outer one over
 * the activity content and hides it. show is fixed as swap followed by showCurrentAd, and preload
 * as preloadCacheAd, with all three supplied by subclasses. showBanner and hideBanner only change
 * the outer layout's visibility on the UI thread.
 */
package com.facebook.appevents.a.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.facebook.appevents.a.cfg.AdBannerCfg;

abstract public class AdAdapterBanner extends AdAdapter {
    protected LinearLayout adLayout=null;
    protected LinearLayout adViewLayout=null;
    protected LinearLayout adViewBgLayout = null;

    /**
     * Sizes the inner background frame from the banner pixel height h. With h of 150, the height
     * is (int)159.0 = 159 and the width is (int)1268.025 = 1268.
     */
    public LinearLayout createAdBackViewLayout(){
        float h = AdBannerCfg.getBannerPixHeight(this.activity);

        LinearLayout layout = new LinearLayout(this.activity);
        layout.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
        LinearLayout.LayoutParams lps = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layout.setLayoutParams( lps );
        lps.height = (int)( h * 1.06);
        lps.width = (int)(h * 8.4535);
        layout.setBackgroundResource(AdBannerCfg.getBackgroundImageResource2());

        return layout;
    }
    public LinearLayout createAdLayout() {
        this.adLayout = new LinearLayout(this.activity);
        this.adLayout.setGravity(Gravity.BOTTOM);
        return this.adLayout;

    }
    public LinearLayout createAdViewLayout() {

        LinearLayout adViewLayout = new LinearLayout(this.activity);
        adViewLayout.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The bottom margin and height come from AdBannerCfg, and both are replaced below when a
        // background image is used.
        lp.setMargins( 0,0,0, AdBannerCfg.getBannerBottomMargin());
        lp.height = (int)AdBannerCfg.getBannerPixHeight(this.activity);

        // With a background image the area grows by a quarter. For h of 150 the height becomes
        // (int)187.5 = 187, and a bottom margin of 20 becomes (int)(25.0 - 1) = 24.
        if( isBannerWithBackgroundImage() ){
            //add background image and its inner layout, then enlarge the banner area
            adViewLayout.setBackgroundResource(AdBannerCfg.getBackgroundImageResource() );

            // The frame is also kept in adViewBgLayout, besides being added as a child.
            adViewLayout.addView( adViewBgLayout=createAdBackViewLayout());
            lp.height   = (int) (AdBannerCfg.getBannerPixHeight(this.activity) * 1.25);
            lp.setMargins( 0,0,0, (int)((AdBannerCfg.getBannerBottomMargin()*1.25) - 1));

        }
        else {
            //add default background color
            adViewLayout.setBackgroundColor(Color.BLACK);
        }
        // Being clickable, this layout takes touches on the banner area instead of letting them
        // reach views beneath.
        adViewLayout.setClickable(true);
        adViewLayout.setLayoutParams(lp);

        return adViewLayout;
    }

    abstract public void preloadCacheAd();
    @Override
    public void hideBanner() {
        // adLayout is created in init, so this method and showBanner must be called after init.
        this.activity.runOnUiThread( ()->{
            super.hideBanner();
            adLayout.setVisibility(View.GONE);
        });
    }
    @Override
    public void init(Activity activity, String adapterKey, String adId, int type)
    {
        super.init(activity, adapterKey, adId,type);

        this.adLayout = createAdLayout();
        this.adViewLayout = createAdViewLayout();

        // The attach step is posted with runOnUiThread because Android only allows changes to the
        // view hierarchy on the UI thread.
        activity.runOnUiThread(()->{
            this.adLayout.addView(adViewLayout);
            activity.addContentView(this.adLayout, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            this.adLayout.setVisibility(View.GONE);
        });
    }
    /**
     * A resource id of -1 from AdBannerCfg means no background image is configured, in which case
     * a black background is used.
     */
    public boolean isBannerWithBackgroundImage() {
        return (AdBannerCfg.getBackgroundImageResource() != -1);
    }
    public final void preload() {
        this.preloadCacheAd();
    }
    public void preloadCacheAd( String adId){

    }
    public final void preload(String adId) {
        this.preloadCacheAd(adId);
    }
    /**
     * Final, so every subclass shows by first swapping and then displaying the now-current ad.
     */
    public final void show() {
        this.swap();
        this.showCurrentAd();
    }
    abstract public void showCurrentAd( );
    public void showBanner() {
        this.activity.runOnUiThread(() -> {
            super.showBanner();
            adLayout.setVisibility(View.VISIBLE);
        });
    }
    abstract public void swap();




}
