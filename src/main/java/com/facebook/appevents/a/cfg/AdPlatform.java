package com.facebook.appevents.a.cfg;

/**
 * The ad platforms, by the id the native game gives AdPlatformAdapter.create. An id of no platform
 * is None (999, the id getAdPlatformForAdType gives when it finds no platform).
 */
public enum AdPlatform {
    Admob(1), Facebook(2), Unity(3), Pangle(4), IronSource(5), Applovin(6), Fyber(7), Amazon(8),
    Mintegral(9), None(999);

    private final int platform;

    AdPlatform(int platform) {
        this.platform = platform;
    }

    public int getPlatform() {
        return platform;
    }

    public static AdPlatform getByInteger(int platform) {
        for (AdPlatform p : values()) {
            if (p.platform == platform) {
                return p;
            }
        }
        return None;
    }
}
