/*
 * Per-network platform adapter that maps a platform id to a network subclass, holds that network's
 * id list and relays bidding query tokens to the native side. create returns the subclass, or a
 * base instance for unlisted platforms; the base instance's methods do nothing or only log.
 * getAdPlatformForAdType recovers a platform id from an ad type's enum name. init stores the
 * activity, platform and id list and registers the instance through AdUtils.add. mapAdapter holds
 * ad adapters by key and keeps the first one added for each key.
 */
package com.facebook.appevents.a.adapter;

import android.app.Activity;

import com.facebook.appevents.a.AdJniHelper;
import com.facebook.appevents.a.adapter.MAX.AdAdapterMax;
import com.facebook.appevents.a.adapter.admob.AdAdapterAdmob;
import com.facebook.appevents.a.adapter.amazon.bidding.AdAdapterAmazonBid;
import com.facebook.appevents.a.adapter.facebook.bidding.AdAdapterFacebookBid;
import com.facebook.appevents.a.adapter.fyber.AdAdapterFyber;
import com.facebook.appevents.a.adapter.iron_source.bidding.AdAdapterIronSource;
import com.facebook.appevents.a.adapter.mintegral.AdAdapterMintegral;
import com.facebook.appevents.a.adapter.pangle.AdAdapterPangle;
import com.facebook.appevents.a.adapter.unity.AdAdapterUnity;
import com.facebook.appevents.a.cfg.AdPlatform;
import com.facebook.appevents.a.cfg.AdType;

import java.util.HashMap;
import java.util.Map;

import utils.AdLogger;

public class AdPlatformAdapter {
    static public AdPlatformAdapter create(int platformId){
        AdPlatform ap = AdPlatform.getByInteger(platformId);

        switch( ap){
            case Admob:
                return new AdAdapterAdmob();
            case Facebook:
                return new AdAdapterFacebookBid();
            case Unity:
                return new AdAdapterUnity();
            case Pangle:
                return new AdAdapterPangle();
            case IronSource:
                return new AdAdapterIronSource();
            case Applovin:
                return new AdAdapterMax();
            case Fyber:
                return new AdAdapterFyber();
            case Amazon:
                return new AdAdapterAmazonBid();
            case Mintegral:
                return new AdAdapterMintegral();

            default:
                break;
        }
        return new AdPlatformAdapter();
    }

    /**
     * Takes the enum name's prefix before the first underscore as the platform name. For example,
     * Applovin_MAX_Banner gives "Applovin" and Pangle_Bid_Video gives "Pangle", which
     * AdPlatform.valueOf turns into a platform id. A name with no underscore makes substring
     * throw, and an unknown prefix makes valueOf throw; any such exception is caught and 999 is
     * returned.
     */
    static public int getAdPlatformForAdType(int adType){
        try {
            AdType aType = AdType.getByInteger(adType);
            String pfName = aType.name();
            pfName = pfName.substring(0, pfName.indexOf("_"));
            return AdPlatform.valueOf(pfName).getPlatform();
        }catch (Exception e){
            e.printStackTrace();
            return 999;
        }
    }

    protected Activity activity;
    protected int adPlatform;
    protected String idList;

    protected Map< String, AdAdapter> mapAdapter= new HashMap<String, AdAdapter>();

    /**
     * When a key is already present, its existing adapter stays and the new one is ignored.
     */
    public void addAdAdapter(String adapterKey, AdAdapter adapter){
        if( false == mapAdapter.containsKey(adapterKey)) {
            mapAdapter.put(adapterKey, adapter);
        }
    }
    /**
     * The base version only logs an error that names the platform, resolved through
     * AdPlatform.getByInteger.
     */
    public void generateRequestTiming(String requestKey,int adType){ AdLogger.logError("generateRequestTiming ERROR! No Platform [" + AdPlatform.getByInteger(this.adPlatform).name()+"]"); }
    public String getIdList(){ return idList;}
    public void init(Activity activity, int platformId, String idList){
        this.activity = activity;
        this.adPlatform = platformId;
        this.idList = idList;
        com.facebook.appevents.a.AdUtils.add(this);
    }
    /**
     * The async argument is ignored here, so this overload behaves like the three-argument init.
     */
    public void init(Activity activity, int platformId, String idList, String async){
        this.init(activity, platformId, idList);
    }

    public void onDestroy(){

    }
    public boolean onBackPressed(){
        return false;
    }
    public void onPause(){

    }
    public void onResume(){

    }

    public void onStop(){

    }
    public void setMuteAd(boolean sw ){

    }

    ////////////////////////////////////////////////////////////////////////////////////////
    //function push data to native side
    ////////////////////////////////////////////////////////////////////////////////////////
    public void onGotQueryInfo(String requestKey, String tokenInfo){
        // Sends the bidding token obtained for requestKey to the native side.
        AdJniHelper.nativeOnGotQueryInfo(requestKey, tokenInfo);
    }
    public void onGotQueryInfoFailed(String requestKey)
    {
        AdJniHelper.nativeOnGotQueryInfoFailed(requestKey);
    }

}
