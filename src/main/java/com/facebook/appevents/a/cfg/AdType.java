package com.facebook.appevents.a.cfg;

/**
 * The ad slot types, by the number the native game gives AdAdapter.create. A name starts with its
 * platform's name up to the first underscore; the number is the platform id times 100 plus the
 * type's place on that platform. A number of no type is None.
 */
public enum AdType {
    None(0),
    Admob_AppOpenAds(101), Admob_Banner(102), Admob_Banner_bidding_bind(103), Admob_Bid_Banner(104),
    Admob_Bid_Interstitial(105), Admob_Bid_Video(106), Admob_Interstitial(107),
    Admob_Interstitial_Bidding_bind(108), Admob_Video(109), Admob_Video_bidding_bind(110),
    Facebook_Bid_Banner(201), Facebook_Bid_Interstitial(202), Facebook_Bid_Video(203),
    Unity_Interstitial(301), Unity_Video(302),
    Pangle_Banner(401), Pangle_Interstitial(402), Pangle_Video(403), Pangle_Bid_Banner(404),
    Pangle_Bid_Interstitial(405), Pangle_Bid_Video(406),
    IronSource_Bid_Banner(501), IronSource_Bid_Interstitial(502), IronSource_Bid_Video(503),
    Applovin_MAX_Banner(601), Applovin_MAX_Interstitial(602), Applovin_MAX_Video(603),
    Applovin_MAX_Pool_Banner(604), Applovin_MAX_Pool_Interstitial(605), Applovin_MAX_Pool_Video(606),
    Fyber_Banner(701), Fyber_Interstitial(702), Fyber_Video(703),
    Amazon_Bid_Banner(801), Amazon_Bid_Interstitial(802),
    Mintegral_Bid_Banner(901), Mintegral_Bid_Interstitial(902), Mintegral_Bid_Video(903);

    private final int type;

    AdType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public static AdType getByInteger(int type) {
        for (AdType t : values()) {
            if (t.type == type) {
                return t;
            }
        }
        return None;
    }
}
