package umeng;

import android.app.Activity;
import android.content.Context;

import com.umeng.commonsdk.UMConfigure;

import java.util.Locale;
import java.util.Random;

import utils.AdLogger;

/**
 * The Umeng key, secret and channel. The key and secret are stored in the game's prefs under the
 * names appKeyName and appSecretName; the selectors pick those names by country, by a fixed
 * 50/50 weight bucket, or by channel.
 */
public class UmengConfig {
    private static final String CHANNEL_KEY = "um_channel";
    private static final String WEIGHT_KEY = "um_weight";

    public static Activity activity;
    public static String appKeyName = "";
    public static String appSecretName = "";
    public static String appKey = "";
    public static String appSecret = "";

    public static void selectByCountry() {
        select(Locale.getDefault().getCountry());
    }

    public static void selectByWeight() {
        int weight = activity.getSharedPreferences("Cocos2dxPrefsFiles", Context.MODE_PRIVATE).getInt(WEIGHT_KEY, -1);
        if (weight < 0) {
            weight = new Random().nextInt(100);
            activity.getSharedPreferences("Cocos2dxPrefsFiles", Context.MODE_PRIVATE).edit().putInt(WEIGHT_KEY, weight).apply();
        }
        select(weight < 50 ? "A" : "B");
    }

    public static void selectByChannel() {
        select(getChannel());
    }

    private static void select(String suffix) {
        appKeyName = "um_appKey_" + suffix;
        appSecretName = "um_appSecret_" + suffix;
        appKey = AdLogger.readString(activity, appKeyName);
        appSecret = AdLogger.readString(activity, appSecretName);
    }

    /** The channel stored by the last initSdk, "" before the first. */
    public static String getChannel() {
        return AdLogger.readString(activity, CHANNEL_KEY);
    }

    public static void initSdk(String key, String channel) {
        activity.getSharedPreferences("Cocos2dxPrefsFiles", Context.MODE_PRIVATE).edit().putString(CHANNEL_KEY, channel).apply();
        UMConfigure.init(activity, key, channel, UMConfigure.DEVICE_TYPE_PHONE, appSecret);
    }
}
