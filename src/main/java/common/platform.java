/*
 * Static bridge that the game engine calls for platform services. It forwards analytics and
 * ad-revenue events to Facebook, Firebase, Adjust and TikTok, and reads and writes key-value
 * settings in shared preferences. It also drives Play Games sign-in and saved-game snapshots, the
 * in-app rating prompt and local notifications, and reports device facts. Many methods dereference
 * mActivity without a check, so init must run before them; others rely on AdLogger.context,
 * FacebookHolder and RemoteConfigHolder being prepared elsewhere. Results go back to the game
 * through CallNative calls, and UI work is posted with runOnUiThread. Notification clicks that
 * arrive before setGameLaunchFinished are parked in two fields and delivered once the launch flag
 * is set.
 */
package common;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;
import androidx.media3.exoplayer.analytics.FetchContinuation;

import app.AppUtils;
import app.GameRuntime;
import callbacks.FetchCompleteListener;
import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustAdRevenue;
import com.adjust.sdk.AdjustEvent;
import com.facebook.appevents.AppEventsLogger;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.games.PlayGames;
import com.google.android.gms.games.SnapshotsClient;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.Tasks;
import com.google.android.play.core.review.ReviewException;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewRequest;
import com.google.android.play.core.review.ReviewService;
import com.moloco.sdk.publisher.SnapshotResultCallback;
import com.tiktok.appevents.TTAppEventLogger;
import com.belvalix.google.RedFirebaseAnalytics;

import config.RemoteConfigHolder;
import continuations.FetchSuccessContinuation;
import corelog.PlayCoreLogger;
import coreservice.RemoteTask;
import coreservice.ServiceConnector;
import executors.InlineExecutor;
import social.FacebookHolder;
import fetch.FetchHandler;
import network.NetworkMonitor;
import playgames.PlayGamesListener;
import remoteconfig.ActivateContinuation;
import remoteconfig.RemoteConfigClient;
import reviewcodes.ReviewErrorCodes;
import snapshot.ActivitySuccessListener;
import snapshot.SnapshotLoadResult;
import snapshot.SnapshotOpenListener;
import snapshot.SnapshotSaveResult;
import tiktok.TiktokEventSender;
import tiktokevents.ContentBuilder;
import tiktokevents.EventBuilder;
import tiktokevents.EventCurrency;
import tiktoksdk.TikTokFacade;
import com.belvalix.redumsdk.DJDBroadcastReceiver;
import ui.UiRunnable;
import utils.AdLogger;
import utils.AesHelper;
import utils.NotificationInfo;
import utils.NotificationScheduler;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Currency;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxHelper;
import org.json.JSONException;
import org.json.JSONObject;

public class platform {
    /**
     * Int preference read by getLocalSharedDeviceId. While it reads 0, which is also the value
     * when the key is absent, a missing write-storage grant leads to a permission request instead
     * of a random id.
     */
    public static final String SP_KEY_UserPermission_WriteExternalStorage = "diu_did_up_293";
    /**
     * Name of the legacy preferences file. It is one of the names in sUsedSPs, and
     * convertOldKVData reads the same name as a literal.
     */
    private static final String cocos2dxPrefsFile = "Cocos2dxPrefsFile";
    /**
     * Set only by setGameLaunchFinished. It gates SendMessage2Cpp and decides whether a
     * notification click goes straight to the native side or is parked in the pending fields.
     */
    public static boolean mIsGameLaunchFinished = false;
    /**
     * Set by init. Most callers use it without a null check, so calling them before init throws
     * NullPointerException. Only a few methods, such as showEvaluate and the auto-start dialogs,
     * test it first.
     */
    public static Activity mActivity;
    /**
     * Latch for forceUpdateGame. Once set, later calls return at once for the rest of the process
     * lifetime.
     */
    public static boolean isForceUpdateGame = false;
    /**
     * Created at most once by createTiktokEventSender. sendTiktokEvent refuses to send while it is
     * still null.
     */
    private static TiktokEventSender tiktokEventSender;
    /**
     * Created lazily on the first getStringForAES call and reused after that.
     */
    public static AesHelper mAes = null;

    static {
        // Maps network names as callers pass them to Adjust source identifiers. The map field is
        // declared below this block, which Java allows because the block only assigns it and never
        // reads it.
        Map<String, String> sourceMap = new HashMap<>();
        sourceMap.put("applovin", "applovin_max_sdk");
        sourceMap.put("admob", "admob_sdk");
        sourceMap.put("ironsource", "ironsource_sdk");
        sourceMap.put("admost", "admost_sdk");
        sourceMap.put("unity", "unity_sdk");
        sourceMap.put("helium_chartboost", "helium_chartboost_sdk");
        sourceMap.put("adx", "adx_sdk");
        sourceMap.put("publisher", "publisher_sdk");
        sourceMap.put("tradplus", "tradplus_sdk");
        sourceMap.put("topon", "topon_sdk");
        sourceMap.put("mopub", "mopub");
        AD_NETWORK_SOURCE_MAP = sourceMap;
    }

    /**
     * Read only by sendAdjustAdRevenue. Lookups are exact and case-sensitive: "admob" gives
     * "admob_sdk", and "mopub" maps to "mopub" without the suffix.
     */
    private static final Map<String, String> AD_NETWORK_SOURCE_MAP;

    /**
     * Reports ad worth to Facebook as a purchase in KRW with a fixed placeholder content list, so
     * worth must already be in KRW. Nothing is logged when logging is disabled or the logger is
     * missing, and any exception from the SDK or the currency lookup is swallowed.
     */
    public static void EventUserAdWorthChanged(float worth){
        if (!FacebookHolder.enabled || FacebookHolder.logger == null) {
            return;
        }

        AppEventsLogger logger = FacebookHolder.logger;
        try {

            Bundle fb_params = new Bundle();
            fb_params.putString("fb_content","[{\"id\": \"9527\", \"quantity\": 1}]");
            fb_params.putInt("fb_num_items", 1);
            fb_params.putString("fb_content_type", "product");
            fb_params.putString("fb_content_id", "001");
            fb_params.putString("fb_currency", "KRW");

            // BigDecimal.valueOf takes a double, so the float is widened first. For example, 0.1f
            // is reported as 0.10000000149011612 KRW, not 0.1.
            logger.logPurchase(BigDecimal.valueOf(worth), Currency.getInstance("KRW"), fb_params);
        }
        catch (Exception e) {
        }

    }

    /**
     * Picks one Facebook event by index. An index outside 1 to 23 logs nothing. Unlike
     * EventUserAdWorthChanged there is no try block, so an exception from the SDK reaches the
     * caller.
     */
    public static void EventUserAdWorthEventAllIn1(int eventIndex, float worth ){
        if (!FacebookHolder.enabled || FacebookHolder.logger == null) {
            return;
        }
        AppEventsLogger logger = FacebookHolder.logger;
        // The message is built for every index, including ones the switch ignores. The float is
        // formatted with six decimals, for example 0.5 gives 0.500000.
        String message = String.format("event index = %d , send worth = %f", eventIndex, worth);

        // Cases 1, 4, 5, 6 and 7 send a fixed value of 1 whatever worth is, and cases 15 to 23 send
        // no value. Only the remaining cases pass worth on.
        switch(eventIndex){
            case 1:
                Bundle fb_params = new Bundle();
                fb_params.putString("fb_content_type", "product");
                fb_params.putString("fb_content_id", "001");
                fb_params.putString("fb_content",  "[{\"id\": \"9527\", \"quantity\": 1}]");
                fb_params.putInt("fb_max_rating_value", 5);
                logger.logEvent("fb_mobile_rate", 1, fb_params);
                break;
            case 2:
                Bundle param = new Bundle();
                param.putString("fb_level", "001");
                param.putString("fb_currency", "USD");
                // The float worth is widened to double and passed as the event's valueToSum.
                logger.logEvent("fb_mobile_level_achieved", worth, param);
                break;
            case 3:
                Bundle params = new Bundle();
                params.putString("fb_registration_method", "Facebook");
                params.putString("fb_currency", "USD");
                logger.logEvent("fb_mobile_complete_registration", worth, params);
                break;
            case 4:
                Bundle cart = new Bundle();
                cart.putString("fb_content_type", "product");
                cart.putString("fb_content_id", "001");
                    cart.putString("fb_content","[{\"id\": \"9527\", \"quantity\": 1}]");
                    cart.putString("fb_currency","USD");
                logger.logEvent("fb_mobile_add_to_cart", 1, cart);
                break;

            case 5:
                Bundle wishlist = new Bundle();
                wishlist.putString("fb_content_type", "product");
                wishlist.putString("fb_content_id", "001");
                wishlist.putString("fb_content","[{\"id\": \"9527\", \"quantity\": 1}]");
                wishlist.putString("fb_currency", "USD");
                logger.logEvent("fb_mobile_add_to_wishlist", 1, wishlist);
                break;
            case 6:
                Bundle event_params = new Bundle();
                event_params.putString("fb_order_id", "EventEvery10m");
                event_params.putString("fb_currency", "USD");
                logger.logEvent("Subscribe", 1, event_params);
                break;
            case 7:
                Bundle fb_order_params = new Bundle();
                fb_order_params.putString("fb_order_id", "Facebook001");
                fb_order_params.putString("fb_currency", "USD");
                logger.logEvent("StartTrial", 1, fb_order_params);
                break;
            case 8:
                Bundle purchase = new Bundle();
                purchase.putString("fb_content", "[{\"id\": \"9527\", \"quantity\": 1}]");
                purchase.putInt("fb_num_items", 1);
                purchase.putString("fb_content_type", "product");
                purchase.putString("fb_content_id", "001");
                purchase.putString("fb_currency", "USD");
                // This case goes through logPurchase rather than logEvent, so Facebook records it
                // as a purchase of worth in USD, with the same widening as in
                // EventUserAdWorthChanged.
                logger.logPurchase(BigDecimal.valueOf(worth), Currency.getInstance("USD"), purchase);

                break;
            case 9:
                Bundle settlement = new Bundle();
                settlement.putString("fb_content_type", "product");
                settlement.putString("fb_content_id", "001");
                settlement.putString("fb_content", "[{\"id\": \"9527\", \"quantity\": 1}]");
                settlement.putInt("fb_num_items", 1);
                settlement.putInt("fb_payment_info_available", 1);
                settlement.putString("fb_currency", "USD");
                logger.logEvent("fb_mobile_initiated_checkout", worth,settlement);
                break;
            case 10:
                Bundle search = new Bundle();
                search.putString("fb_content_type", "product");
                search.putString("fb_search_string", "facebook001");
                search.putString("fb_currency","USD");
                search.putInt("fb_success", 1);
                logger.logEvent("fb_mobile_search", worth, search);
                break;
            case 11:
                Bundle user_tutorial = new Bundle();
                user_tutorial.putInt("fb_success",  1);
                user_tutorial.putString("fb_content_id", "123456789");
                user_tutorial.putString("fb_content", "[{\"id\": \"9527\", \"quantity\": 1}]");
                user_tutorial.putString("fb_currency", "USD");
                logger.logEvent("fb_mobile_tutorial_completion",worth, user_tutorial);
                break;

            case 12:
                Bundle payment_info = new Bundle();
                payment_info.putString("fb_currency", "USD");
                payment_info.putInt("fb_success", 1);
                logger.logEvent("fb_mobile_add_payment_info", worth, payment_info);
                break;
            case 13:
                Bundle spend_credits = new Bundle();
                spend_credits.putString("fb_currency", "USD");
                spend_credits.putString("fb_content_type", "product");
                spend_credits.putString("fb_content_id", "123456789");
                spend_credits.putString("fb_content", "[{\"id\": \"9527\", \"quantity\": 1}]");
                logger.logEvent("fb_mobile_spent_credits", worth,spend_credits);
                break;
            case 14:
                Bundle content_view = new Bundle();
                content_view.putString("fb_content_type", "product");
                content_view.putString("fb_content_id", "123456789");
                            content_view.putString("fb_content",  "[{\"id\": \"9527\", \"quantity\": 1}]" );
                            content_view.putString("fb_currency",  "USD" );
                logger.logEvent("fb_mobile_content_view", worth,content_view);
                break;
            case 15:
                Bundle cert_achievement = new Bundle();
                cert_achievement.putString("fb_description", "login5days and play");
                // The overload without a value is used here, so the event carries only its
                // parameters and no amount.
                logger.logEvent("fb_mobile_achievement_unlocked", cert_achievement);
                break;
            case 16:
                Bundle adClick = new Bundle();
                adClick.putString("ad_type", "0005");
                logger.logEvent("AdClick", adClick);
                break;
            case 17:
                Bundle adImpression = new Bundle();
                adImpression.putString("ad_type", "0005");
                logger.logEvent("AdImpression", adImpression);
                break;
            case 18:
                // Logs only the event name, with no parameters and no value.
                logger.logEvent("Contact");
                break;
            case 19:
                logger.logEvent("CustomizeProduct");
                break;
            case 20:
                logger.logEvent("Donate");
                break;
            case 21:
                logger.logEvent("FindLocation");
                break;
            case 22:
                logger.logEvent("Schedule");
                break;
            case 23:
                logger.logEvent("SubmitApplication");
        }
    }
    /**
     * Sends the same fb_mobile_rate event and parameters as case 1 of EventUserAdWorthEventAllIn1.
     * Here a null logger is checked inside the try, and any SDK exception is swallowed.
     */
    public static void EventUserDay0Mins20(){
        if (!FacebookHolder.enabled) {
            return;
        }
        try {
            AppEventsLogger logger = FacebookHolder.logger;
            if (logger != null) {
                Bundle params = new Bundle();
                params.putString("fb_content_type", "product");
                params.putString("fb_content_id", "001");
                params.putString("fb_content",  "[{\"id\": \"9527\", \"quantity\": 1}]");
                params.putInt("fb_max_rating_value", 5);
                logger.logEvent("fb_mobile_rate", 1, params);
            }
        }
        catch (Exception e) {
        }
    }

    /**
     * Same add-to-wishlist payload as case 5, but the value is fixed at 0.1 instead of 1. There is
     * no try block, so SDK exceptions reach the caller.
     */
    public static void EventUserDay1Login(){
        if (!FacebookHolder.enabled || FacebookHolder.logger == null) {
            return;
        }
        AppEventsLogger logger = FacebookHolder.logger;
        Bundle params = new Bundle();
        params.putString("fb_content_type", "product");
        params.putString("fb_content_id", "001");
        params.putString("fb_content",  "[{\"id\": \"9527\", \"quantity\": 1}]");
        params.putString("fb_currency", "USD");
        logger.logEvent("fb_mobile_add_to_wishlist", 0.1, params);
    }

    /**
     * Same add-to-cart payload as case 4 with a value of 0.1. Errors are swallowed.
     */
    public static void EventUserDay1Mins120(){
        if (!FacebookHolder.enabled) {
            return;
        }
        try {
            AppEventsLogger logger = FacebookHolder.logger;
            if (logger != null) {
                Bundle params = new Bundle();
                params.putString("fb_content_type", "product");
                params.putString("fb_content_id", "001");
                params.putString("fb_content",  "[{\"id\": \"9527\", \"quantity\": 1}]");
                params.putString("fb_currency", "USD");
                logger.logEvent("fb_mobile_add_to_cart", 0.1, params);
            }
        }
        catch (Exception e) {
        }
    }

    /**
     * Sends level-achieved with no value and without the fb_currency parameter that case 2 adds.
     */
    public static void EventUserDay0Mins40(){
        if (!FacebookHolder.enabled) {
            return;
        }
        try {
            AppEventsLogger logger = FacebookHolder.logger;
            if (logger != null) {
                Bundle params = new Bundle();
                params.putString("fb_level", "001");
                logger.logEvent("fb_mobile_level_achieved", params);
            }
        }
        catch (Exception e) {
        }
    }

    /**
     * Sends complete-registration with only the method parameter. It carries no value or currency,
     * unlike case 3.
     */
    public static void EventUserDay0Mins60(){
        if (!FacebookHolder.enabled) {
            return;
        }
        try {
            AppEventsLogger logger = FacebookHolder.logger;
            if (logger != null) {
                Bundle params = new Bundle();
                params.putString("fb_registration_method", "Facebook");
                logger.logEvent("fb_mobile_complete_registration", params);
            }
        }
        catch (Exception e) {
        }
    }

    /**
     * Same Subscribe payload as case 6, sent with a value of 0.1 instead of 1.
     */
    public static void EventUserEvery10Mins(){
        if (!FacebookHolder.enabled) {
            return;
        }

        try {
            AppEventsLogger logger = FacebookHolder.logger;
            if (logger != null) {
                Bundle params = new Bundle();
                params.putString("fb_order_id", "EventEvery10m");
                params.putString("fb_currency", "USD");
                logger.logEvent("Subscribe", 0.1, params);
            }
        }
        catch (Exception e) {
        }
    }

    /**
     * Same StartTrial payload as case 7 with a value of 0.1. There is no try block.
     */
    public static void EventUserAdWorthGet0005(){
        if (!FacebookHolder.enabled || FacebookHolder.logger == null) {
            return;
        }
        AppEventsLogger logger = FacebookHolder.logger;
        Bundle fb_order_params = new Bundle();
        fb_order_params.putString("fb_order_id", "Facebook001");
        fb_order_params.putString("fb_currency", "USD");
        logger.logEvent("StartTrial", 0.1, fb_order_params);
    }

    /**
     * Checks only the logger and ignores FacebookHolder.enabled. An empty placementId is sent as
     * the text "null". A null eventName or placementId throws inside the try, so nothing is
     * logged.
     */
    public static void EventUserAdWorthLogCustomerEvent(String eventName, String placementId) {
        try {
            if (FacebookHolder.logger == null || eventName.isEmpty()) return;
            if (placementId.isEmpty()) placementId = "null";

            Bundle params = new Bundle();
            params.putString("fb_customer_event_param", placementId);
            FacebookHolder.logger.logEvent(eventName, params);
        } catch (Exception e) {
        }
    }

    /**
     * Sends eventName with a value of 1.0. When placementId is a JSON object, each top-level key
     * becomes a string parameter, and the raw text is also attached under fb_customer_event_param.
     * For example, {"slot":"a","n":3} yields slot="a", n="3" and the whole text.
     */
    public static void EventUserLogCustomerEvent(String eventName, String placementId) {
        try {
            if (FacebookHolder.logger == null || eventName.isEmpty()) return;
            if (placementId.isEmpty()) placementId = "null";

            Bundle bundle = new Bundle();
            HashMap<String, String> result = new HashMap<>();
            try{
                // Text that is not a JSON object, such as "banner", throws JSONException here.
                // Only the message is logged, and the event still goes out with just the raw
                // parameter.
                org.json.JSONObject jObj = new org.json.JSONObject(placementId);
                Iterator<String> keysIterator = jObj.keys();
                while(keysIterator.hasNext()){
                    String key = keysIterator.next();
                    // getString coerces numbers and booleans to their text. A nested object or
                    // array arrives as its JSON text.
                    String value = jObj.getString(key);
                    result.put(key, value);
                }
            } catch (org.json.JSONException e){
                AdLogger.log(e.getMessage());
            }

            for (Map.Entry<String, String> entry : result.entrySet()) {
                bundle.putString(entry.getKey(), entry.getValue());
            }
            // This put runs after the copy loop, so a JSON key named fb_customer_event_param is
            // overwritten by the raw text.
            bundle.putString("fb_customer_event_param", placementId);
            FacebookHolder.logger.logEvent(eventName, 1.0, bundle);
        } catch (Exception e) {
        }
    }

    public static void SendGoogleAnalyticsEventLog(String eventName, String content) {
        RedFirebaseAnalytics.SendGoogleAnalyticsEventLog(eventName, content);
    }
    public static void SetGoogleAnalyticsUserID(String userID)
    {
        RedFirebaseAnalytics.setUserID(userID);
    }

    public static void SendMessage2Cpp(String cppObjectName, String content) {
        // Before the launch flag is set, the message is dropped outright, not queued the way
        // notification clicks are.
        if(mIsGameLaunchFinished)
        {
            CallNative.nativeSendMessage2Cpp(cppObjectName, content);
        }
    }

    public static void checkGameServiceLoginStatus() {
        // The sign-in state is not returned. The task's outcome is delivered later to the
        // listener.
        PlayGames.getGamesSignInClient(mActivity).isAuthenticated()
            .addOnCompleteListener(new PlayGamesListener(14));
    }
    public static void tryGameServiceLogin() {
        final Activity self = mActivity;
        // Interactive sign-in. The success listener keeps the activity captured at call time, so a
        // later change of mActivity does not affect it.
        PlayGames.getGamesSignInClient(self).signIn()
            .addOnSuccessListener(new ActivitySuccessListener(self, 0))
            .addOnFailureListener(new PlayGamesListener(15));
    }

    public static void showPrivacySettings() {
        // Runs the TaskRunner on the UI thread and returns before it executes.
        mActivity.runOnUiThread(new TaskRunner(3));
    }

    public static boolean getBoolForKey(String key) {
        // Uses AdLogger.context, not mActivity, so it works before init as long as that context is
        // set. It reads the file named "Cocos2dxPrefsFiles", one of the names in sUsedSPs, and
        // returns false when the key is absent.
        SharedPreferences sp = AdLogger.context.getSharedPreferences(
                                                                                 "Cocos2dxPrefsFiles", Context.MODE_PRIVATE);
        return sp.getBoolean(key, false);
    }

    public static void setBoolForKey(String key, boolean value) {
        SharedPreferences.Editor editor = AdLogger.context.getSharedPreferences("Cocos2dxPrefsFiles", Context.MODE_PRIVATE).edit();
        editor.putBoolean(key, value);
        // apply updates the in-memory map at once and writes the file in the background. A read
        // right after this call in the same process already sees the new value.
        editor.apply();
    }

    public static int getIntForKey(String key) {
        return getIntForKey(key, 0);
    }

    public static int getIntForKey(String key, int defaultValue) {
        return AdLogger.context.getSharedPreferences("Cocos2dxPrefsFiles", Context.MODE_PRIVATE).getInt(key, defaultValue);
    }

    public static int getLongForKey(String key, int defaultValue) {
        // Reads a long and narrows it to int, so stored values beyond the int range wrap. For
        // example, a stored 4294967297 comes back as 1.
        return (int) AdLogger.context.getSharedPreferences("Cocos2dxPrefsFiles", Context.MODE_PRIVATE).getLong(key, defaultValue);
    }

    public static long getLongForKey(String key) {
        return AdLogger.context.getSharedPreferences("Cocos2dxPrefsFiles", Context.MODE_PRIVATE).getLong(key, 0L);
    }

    /**
     * The int is widened and stored as a long. Reading the key back with getIntForKey would throw
     * ClassCastException, because SharedPreferences keeps the long type, so read it with
     * getLongForKey.
     */
    public static void setLongForKey(String key, int value) {
        SharedPreferences.Editor editor = AdLogger.context.getSharedPreferences("Cocos2dxPrefsFiles", Context.MODE_PRIVATE).edit();
        editor.putLong(key, value);
        editor.apply();
    }

    public static void setLongForKey(String key, long value) {
        SharedPreferences.Editor editor = AdLogger.context.getSharedPreferences("Cocos2dxPrefsFiles", Context.MODE_PRIVATE).edit();
        editor.putLong(key, value);
        editor.apply();
    }

    public static String getStringForKey(String key) {
        // Reads through AdLogger rather than the file used by the getters above. It pairs with
        // setStringForKey, which writes through AdLogger as well.
        return AdLogger.getString(key);
    }

    /**
     * Every preferences file that prepareReloadUserDefault, wroteToUserDefaultFileFailed and
     * wroteToUserDefaultFileSuccess act on. The double-brace initializer makes an anonymous
     * HashSet subclass, so iteration order is not fixed.
     */
    static final Set<String> sUsedSPs= new HashSet<String>()
    {
        {
            add(cocos2dxPrefsFile);
            add("Cocos2dxPrefsFiles");
            add("Cocos2dxPrefsFileIAP");
        }
    };

    /**
     * Public entry for ordinary save results. Every field is passed unchanged to the native save
     * callback.
     */
    public static void notifySaveSnapshotResult(SnapshotSaveResult snapshotResult) {
        sendSaveSnapshotResult(snapshotResult);
    }

    /**
     * A forced save reports through the same native callback as an ordinary save, so the native
     * side cannot tell them apart from the callback alone.
     */
    public static void notifyForceSaveSnapshotResult(SnapshotSaveResult snapshotResult) {
        sendForceSaveSnapshotResult(snapshotResult);
    }

    public static void notifyLoadSnapshotResult(SnapshotLoadResult snapshotResult) {
        sendLoadSnapshotResult(snapshotResult);
    }

    private static void sendSaveSnapshotResult(SnapshotSaveResult snapshotResult) {

        CallNative.nativeSaveSnapshotResult(
            snapshotResult.success,
            snapshotResult.snapshotId,
            snapshotResult.description,
            snapshotResult.playedTime,
            snapshotResult.timestamp,
            snapshotResult.progressValue,
            snapshotResult.data,
            snapshotResult.errorCode,
            snapshotResult.errorMessage);

    }

    private static void sendForceSaveSnapshotResult(SnapshotSaveResult snapshotResult) {
        CallNative.nativeSaveSnapshotResult(
            snapshotResult.success,
            snapshotResult.snapshotId,
            snapshotResult.description,
            snapshotResult.playedTime,
            snapshotResult.timestamp,
            snapshotResult.progressValue,
            snapshotResult.data,
            snapshotResult.errorCode,
            snapshotResult.errorMessage);
    }

    private static void sendLoadSnapshotResult(SnapshotLoadResult snapshotResult) {

        // A load result carries no timestamp or progress value, so only seven fields go across.
        CallNative.nativeLoadSnapshotResult(
            snapshotResult.success,
            snapshotResult.snapshotId,
            snapshotResult.description,
            snapshotResult.playedTime,
            snapshotResult.data,
            snapshotResult.errorCode,
            snapshotResult.errorMessage);

    }

    /**
     * Hold a single click that arrived before the launch flag was set. A second early click
     * replaces the first, so only the latest one is delivered.
     */
    private static String mPendingNotificationId = null;
    private static Map<String, String> mPendingNotificationUserData = null;

    public static void processPendingNotificationIfNeeded() {
        String pendingId = platform.mPendingNotificationId;
        if (pendingId != null) {
            Map<String, String> pendingUserData = platform.mPendingNotificationUserData;

            // The fields are cleared before the native call. A second call, or one made from
            // inside the native handler, then finds nothing and does not deliver the click twice.
            platform.mPendingNotificationId = null;
            platform.mPendingNotificationUserData = null;

            CallNative.nativeOnNotificationClicked(pendingId, pendingUserData);
        }
    }

    /**
     * Acts only on intents that carry a non-empty notification_id. Extras named user_data_<key>
     * become user data with the prefix removed. Non-string extras read as null through getString
     * and are skipped.
     */
    public static void handleNotificationIntent(Intent intent) {
        if (intent != null) {
            String notificationId = intent.getStringExtra("notification_id");
            if (notificationId != null && !notificationId.isEmpty()) {
                // 收集用户数据
                HashMap<String, String> userData = new HashMap<>();
                Bundle extras = intent.getExtras();
                if (extras != null) {
                    for (String key : extras.keySet()) {
                        if (key.startsWith("user_data_")) {
                            // The prefix user_data_ is exactly 10 characters, so user_data_level
                            // becomes level.
                            String dataKey = key.substring(10);
                            String value = extras.getString(key);
                            if (value != null) {
                                userData.put(dataKey, value);
                            }
                        }
                    }
                }

                if (mIsGameLaunchFinished) {
                    CallNative.nativeOnNotificationClicked(notificationId, userData);
                } else {
                    // 保存待处理数据
                    mPendingNotificationId = notificationId;
                    mPendingNotificationUserData = userData;
                }

                // 清理Intent
                intent.removeExtra("notification_id");
            }
        }
    }

    public static void setGameLaunchFinished() {
        // The flag is set before the pending click is delivered. Native code reacting to that
        // click can therefore already send messages back through SendMessage2Cpp.
        mIsGameLaunchFinished = true;
        processPendingNotificationIfNeeded();
    }

    public static void autoShowGDPRBanner() {}

    public static void manualShowGDPRBanner() {}

    public static boolean isPrivacySettingsButtonEnabled() {
        return true;
    }

    public static void setIntForKey(String key, int value) {
        // Writes through AdLogger.putInt, which takes the value first and the key second.
        // getIntForKey reads the Cocos2dxPrefsFiles file directly.
        AdLogger.log("key:"+ key + ",value:" + value);
        AdLogger.putInt(value, key);
    }

    public static void setStringForKey(String key, String value) {
        AdLogger.putString(key, value);
    }

    /**
     * Replays each Integer, String, Float and Boolean entry of the legacy file to the native side,
     * choosing the call by type. Long and string-set values match no branch and are skipped. The
     * file is not changed, so repeated calls send everything again.
     */
    public static void convertOldKVData() {
        SharedPreferences prefsFile = mActivity.getSharedPreferences("Cocos2dxPrefsFile", Context.MODE_PRIVATE);
        Map<String, ?> keyValues = prefsFile.getAll();
        for (Map.Entry<String, ?> entry : keyValues.entrySet()) {
            String key = entry.getKey();
            Object value = entry.getValue();
            if (value instanceof Integer) {
                CallNative.nativeConvertOldKVDataInt(key, (int) value);
            } else if (value instanceof String) {
                CallNative.nativeConvertOldKVDataString(key, (String) value);
            } else if (value instanceof Float) {
                CallNative.nativeConvertOldKVDataFloat(key, (float) value);
            } else if (value instanceof Boolean) {
                CallNative.nativeConvertOldKVDataBool(key, (boolean) value);
            }
        }
    }

    /**
     * Returns AesHelper's encrypted text of the UTF-8 bytes. On any exception the input comes back
     * unchanged, including null, which fails inside the try. Callers cannot tell encrypted output
     * from plaintext by the result alone.
     */
    public static String getStringForAES(String rawStringOrJson) {
        String jsonString;
        try {
            if(mAes == null)
            {
                mAes = new AesHelper();
            }
            jsonString = mAes.encrypt(rawStringOrJson.getBytes("UTF8"));
        }
        catch (Exception e) {
            jsonString = rawStringOrJson;
        }
        return jsonString;
    }

    public static double getInstallTime() {
        PackageManager packageManager = mActivity.getPackageManager();
        final String packageName = mActivity.getPackageName();
        long installTime = 0;
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(packageName, 0);
            installTime = packageInfo.firstInstallTime;
        } catch (PackageManager.NameNotFoundException e) {
            return 0.0;
        }
        // firstInstallTime is in milliseconds, and dividing by 1000.0 keeps the fraction. For
        // example, 1234567 becomes 1234.567 seconds. A missing package gives 0.0.
        return installTime / 1000.0;
    }

    public static String getRandomUUID() {
        return AppUtils.randomUUID();
    }

    /**
     * Every path of getLocalSharedDeviceId except the permission request ends here. The id is
     * cached under diu_did_21038 through setStringForKey and then returned.
     */
    private static String _getLocalSharedDeviceIdSaveID(String deviceId) {
        setStringForKey("diu_did_21038", deviceId);
        return deviceId;
    }

    // Reads the id shared through external storage, creating it when missing.
    public static String getLocalSharedDeviceId() {
        // With external storage not mounted, a fresh random id is stored and returned, so the id
        // can change on every such call.
        if (!Environment.getExternalStorageState().equals("mounted")) {
            return _getLocalSharedDeviceIdSaveID(getRandomUUID());
        }
        if (mActivity.checkSelfPermission("android.permission.WRITE_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED) {
            // The file sits at the root of external storage, so any app holding the same storage
            // access reads the same id from this path.
            String path = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "game_share_info_id.txt";
            File file = new File(path);
            if (!file.exists()) {
                String randomUUID = getRandomUUID();
                FileOutputStream outputStream = null;
                try {
                    // createNewFile returns false when the file appeared in the meantime. The
                    // random id is then stored locally without being written to the file.
                    if (!file.createNewFile()) {
                        return _getLocalSharedDeviceIdSaveID(randomUUID);
                    }
                    outputStream = new FileOutputStream(path);
                    outputStream.write(randomUUID.getBytes());
                } catch (IOException e) {
                    e.printStackTrace();
                    return _getLocalSharedDeviceIdSaveID(randomUUID);
                } finally {
                    if (outputStream != null) {
                        try {
                            outputStream.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
                return _getLocalSharedDeviceIdSaveID(randomUUID);
            }
            // Reads the file in chunks of up to 1024 bytes until read returns -1. The content is
            // used as is, without trimming, so any trailing whitespace becomes part of the id.
            StringBuilder builder = new StringBuilder("");
            FileInputStream inputStream = null;
            try {
                inputStream = new FileInputStream(path);
                byte[] buffer = new byte[1024];
                for (int read = inputStream.read(buffer); read > 0; read = inputStream.read(buffer)) {
                    builder.append(new String(buffer, 0, read));
                }
            } catch (IOException e) {
                e.printStackTrace();
                return _getLocalSharedDeviceIdSaveID(getRandomUUID());
            } finally {
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            return _getLocalSharedDeviceIdSaveID(builder.toString());
        }
        // Without the grant, and while the flag key reads 0, permission is requested with request
        // code 1 and "" is returned. The caller gets no id on this call and must ask again after
        // the grant.
        if (getIntForKey(SP_KEY_UserPermission_WriteExternalStorage, 0) == 0) {
            ActivityCompat.requestPermissions(mActivity, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 1);
            return "";
        }
        return _getLocalSharedDeviceIdSaveID(getRandomUUID());
    }

    public static String getCountryCode() {
        String country = AdLogger.getString("returnCountry");
        // The cached server country wins unless it is empty or equals
        // NetworkMonitor.invalidCountry. Otherwise the locale country is used, which can itself be
        // empty.
        if (!country.equals("") && !country.equals(NetworkMonitor.invalidCountry)) {
            return country;
        }
        return Locale.getDefault().getCountry();
    }

    public static String getDeviceResolution() {
        // 获取屏幕尺寸
        WindowManager windowManager = (WindowManager) platform.mActivity.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        Point point = new Point();
        // getRealSize includes the system bar area. The result follows the current orientation,
        // for example "1080x2400" in portrait and "2400x1080" in landscape.
        display.getRealSize(point);
        int width = point.x;
        int height = point.y;
        return width + "x" + height;
    }

    /**
     * Returns "S" for portrait, "H" for landscape and "" for any other configuration value.
     */
    public static String getScreenOrientation() {
        if (mActivity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            return "S";
        }
        if (mActivity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            return "H";
        }
        return "";
    }

    public static String getInstallReferrer() {
        // Uses the engine's activity rather than mActivity, and returns "" when there is none.
        Activity self = Cocos2dxHelper.getActivity();
        if(null != self)
        {
            return DJDBroadcastReceiver.getReferrerChannel(self);
        }
        else
        {
            return "";
        }
    }

    /**
     * Returns the current hour of the day in the default time zone, 0 to 23, not an offset. For
     * example, at 14:05 local time it returns 14.
     */
    public static int getLocalTimeZoneHour() {
        Date date = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("HH");
        return Integer.parseInt(sdf.format(date));
    }

    public static int getReferrerMaxLevel() {
        Activity self = Cocos2dxHelper.getActivity();
        if(null != self)
        {
            // -1 means no activity was available to query.
            return DJDBroadcastReceiver.getReferrerMaxLevel(self);
        }
        else
        {
            return -1;
        }
    }

    public static String getSubChannel() {
        // Caches the stored ReturnSubChannel in NetworkMonitor.subChannel. If the stored value is
        // also empty, the next call reads storage again.
        String subChannel = NetworkMonitor.subChannel;
        if (subChannel.equals("")) {
            subChannel = AdLogger.getString("ReturnSubChannel");
            NetworkMonitor.subChannel = subChannel;
        }

        return subChannel;
    }

    public static String getUserSubChannel() {
        // Same logic as getSubChannel, sharing the same cache field.
        String subChannel = NetworkMonitor.subChannel;
        if (subChannel.equals("")) {
            subChannel = AdLogger.getString("ReturnSubChannel");
            NetworkMonitor.subChannel = subChannel;
        }

        return subChannel;
    }

    public static String getDeviceCountryCode() {
        return Locale.getDefault().getCountry();
    }

    public static String getDeviceLanguage() {
        return Locale.getDefault().getLanguage();
    }

    public static int getAndroidAPIVersion() {
        return Build.VERSION.SDK_INT;
    }

    public static String getDeviceName() {
        return Build.MODEL;
    }

    public static String getAndroidVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getGoogleS2SAgent() {
        String language = Locale.getDefault().getLanguage();
        // Joins language and country with a hyphen. For example, en and US give en-US inside the
        // agent string.
        String language_country = language + "-" + Locale.getDefault().getCountry();
        return "AdMob/7.10.1 (Android " + Build.VERSION.RELEASE + " ; " + language_country + " " + Build.MODEL + " ; " + Build.MANUFACTURER + ";)";
    }

    public static String getHttpUserAgent() {
        // System.getProperty returns null when the http.agent property is unset.
        return System.getProperty("http.agent");
    }

    public static String getUserDefaultFilePath() {
        // The parent of the files directory is the app's data directory. The result is its
        // shared_prefs folder with a trailing slash, matching the paths the backup methods build.
        return mActivity.getFilesDir().getParent() + "/shared_prefs/";
    }

    /**
     * Each remote-config getter returns a fixed default (false, 0.0, 0 or "") when no client is
     * held, and otherwise the client's value for the key.
     */
    public static Boolean getGoogleRemoteConfigBool(String key) {
        RemoteConfigClient remoteConfig = RemoteConfigHolder.remoteConfig;
        if (remoteConfig == null) {
            return Boolean.FALSE;
        }
        remoteConfig.getBoolean(key);
        return RemoteConfigHolder.remoteConfig.getBoolean(key);
    }

    public static Double getGoogleRemoteConfigDouble(String key) {
        RemoteConfigClient remoteConfig = RemoteConfigHolder.remoteConfig;
        if (remoteConfig == null) {
            return 0.0;
        }
        remoteConfig.getDouble(key);
        return RemoteConfigHolder.remoteConfig.getDouble(key);
    }

    public static Long getGoogleRemoteConfigLong(String key) {
        RemoteConfigClient remoteConfig = RemoteConfigHolder.remoteConfig;
        if (remoteConfig == null) {
            return 0L;
        }
        remoteConfig.getLong(key);
        return RemoteConfigHolder.remoteConfig.getLong(key);
    }

    public static String getGoogleRemoteConfigString(String key) {
        RemoteConfigClient remoteConfig = RemoteConfigHolder.remoteConfig;
        if (remoteConfig == null) {
            return "";
        }
        remoteConfig.getString(key);
        return RemoteConfigHolder.remoteConfig.getString(key);
    }

    /**
     * With no client, the native fetch-complete callback fires at once. Otherwise fetch, a success
     * continuation and activation run as one task chain whose completion, successful or not, goes
     * to FetchCompleteListener.
     */
    public static void remoteConfigFetchAndActivate() {
        RemoteConfigClient remoteConfig = RemoteConfigHolder.remoteConfig;
        if (remoteConfig == null) {
            CallNative.nativeRemoteConfigFetchComplete();
            return;
        }
        FetchHandler fetchHandler = remoteConfig.fetchHandler;
        // The minimum interval comes from the fetch metadata preferences and falls back to the
        // handler's default constant when absent.
        long minimumFetchInterval = fetchHandler.metadata.prefs.getLong("minimum_fetch_interval_in_seconds",
                FetchHandler.DEFAULT_MINIMUM_FETCH_INTERVAL_IN_SECONDS);
        // Copies the custom headers so that adding the fetch-type header does not change the
        // handler's own map.
        HashMap<String, String> headers = new HashMap<>(fetchHandler.customHeaders);
        headers.put("X-Firebase-RC-Fetch-Type", "BASE/1");
        Task fetchTask = fetchHandler.configCache.get()
                .continueWithTask(fetchHandler.executor, new FetchContinuation(fetchHandler, minimumFetchInterval, headers));
        // onSuccessTask skips later steps once one fails. A fetch failure therefore skips
        // activation and goes straight to the completion listener.
        fetchTask.onSuccessTask(InlineExecutor.INSTANCE, new FetchSuccessContinuation(23))
                .onSuccessTask(remoteConfig.executor, new ActivateContinuation(remoteConfig))
                .addOnCompleteListener(new FetchCompleteListener(26));
    }

    public static void requestDeviceId() {
        // Fills the cached id from the stored return_googleId when empty. If it is still empty, a
        // background thread runs TaskRunner(2) and the native callback is not called from here.
        if (NetworkMonitor.googleId.equals("")) {
            NetworkMonitor.googleId = AdLogger.getString("return_googleId");
        }
        String message = "getGoogleId:" + NetworkMonitor.googleId;
        String googleId = NetworkMonitor.googleId;
        if (googleId.equals("")) {
            new Thread(new TaskRunner(2)).start();
            return;
        }
        CallNative.nativeBulldogRequestInterstitialAdMapCallback(googleId);
    }

    public static void setCanShowAdXall() {}

    public static void setBannerShow(boolean show) {}

    public static void initTiktokEventSender(String accessToken, String appId) {
        createTiktokEventSender(accessToken, appId);
    }

    private static void createTiktokEventSender(String accessToken, String appId) {
        // Only the first call builds the sender. Later calls with a different token or app id are
        // ignored.
        if (tiktokEventSender == null) {
            tiktokEventSender = new TiktokEventSender(
                mActivity,
                accessToken,
                appId
            );
        }
    }

    public static void forwardTiktokEvent(String eventName, float worth) {
        sendTiktokEventInternal(eventName, worth);
    }

    /**
     * Four fixed names (AddToCart, Purchase, AddToWishlist, Checkout) are built with EventBuilder
     * and sent through TikTokFacade.trackEvent. InAppAdImpr and any other name go to
     * appEventLogger.track with currency and value as JSON, and are skipped when that logger is
     * null.
     */
    private static void sendTiktokEventInternal(String eventName, float worth) {
        EventCurrency currency = EventCurrency.USD;

        if ("AddToCart".equals(eventName)) {
            EventBuilder event = new EventBuilder("AddToCart");
            if (!TextUtils.isEmpty("ad_revenue")) {
                event.putProperty("ad_revenue", "description");
            }
            event.putProperty(currency, "currency");
            event.setValue(worth);
            ContentBuilder content = ContentBuilder.newBuilder();
            content.contentId = "ad_show";
            content.contentCategory = "game";
            content.brand = "ad_show_brand";
            content.price = worth;
            content.hasPrice = true;
            content.quantity = 1;
            content.hasQuantity = true;
            content.contentName = "ad show content";
            event.setContents(content.build());
            if (!TextUtils.isEmpty("AD")) {
                event.putProperty("AD", "content_type");
            }
            TikTokFacade.trackEvent(event.build());
            return;
        }
        if (InAppAdImpression_Value.equals(eventName)) {
            JSONObject properties = new JSONObject();
            try {
                properties.put("currency", currency);
            } catch (JSONException e) {
                throw new RuntimeException(e);
            }
            // The float is widened before it is stored. For example, 0.1f is sent as
            // 0.10000000149011612.
            Double value = (double) worth;
            try {
                // JSONObject.put rejects NaN and infinite numbers with JSONException. A NaN or
                // infinite worth is therefore rethrown as RuntimeException from inside the
                // UI-thread runnable.
                properties.put("value", value);
            } catch (JSONException e) {
                throw new RuntimeException(e);
            }
            TTAppEventLogger appEventLogger = TikTokFacade.appEventLogger;
            if (appEventLogger != null) {
                appEventLogger.track(false, InAppAdImpression_Value, null, properties);
            }
            return;
        }
        if (Purchase_Value.equals(eventName)) {
            EventBuilder event = new EventBuilder(Purchase_Value);
            event.putProperty(currency, "currency");
            event.setValue(worth);
            if (!TextUtils.isEmpty("ad_show_revenue")) {
                event.putProperty("ad_show_revenue", "content_id");
            }
            if (!TextUtils.isEmpty("ad_show")) {
                event.putProperty("ad_show", "content_type");
            }
            if (!TextUtils.isEmpty("from_ad")) {
                event.putProperty("from_ad", "description");
            }
            TikTokFacade.trackEvent(event.build());
            return;
        }
        if (AddToWishlist_Value.equals(eventName)) {
            EventBuilder event = new EventBuilder(AddToWishlist_Value);
            if (!TextUtils.isEmpty("ad_revenue")) {
                event.putProperty("ad_revenue", "description");
            }
            event.putProperty(currency, "currency");
            event.setValue(worth);
            ContentBuilder content = ContentBuilder.newBuilder();
            content.contentId = "ad_show";
            content.contentCategory = "game";
            content.brand = "ad_show_brand";
            content.price = worth;
            content.hasPrice = true;
            content.quantity = 1;
            content.hasQuantity = true;
            content.contentName = "ad show content";
            event.setContents(content.build());
            if (!TextUtils.isEmpty("AD")) {
                event.putProperty("AD", "content_type");
            }
            TikTokFacade.trackEvent(event.build());
            return;
        }
        // Checkout uses lv placeholders everywhere the ad events use ad_show values.
        if (Checkout_Value.equals(eventName)) {
            EventBuilder event = new EventBuilder(Checkout_Value);
            if (!TextUtils.isEmpty("lv")) {
                event.putProperty("lv", "description");
            }
            event.putProperty(currency, "currency");
            event.setValue(worth);
            ContentBuilder content = ContentBuilder.newBuilder();
            content.contentId = "lv";
            content.contentCategory = "lv";
            content.brand = "lv";
            content.price = worth;
            content.hasPrice = true;
            content.quantity = 1;
            content.hasQuantity = true;
            content.contentName = "lv";
            event.setContents(content.build());
            if (!TextUtils.isEmpty("LV")) {
                event.putProperty("LV", "content_type");
            }
            TikTokFacade.trackEvent(event.build());
            return;
        }
        // Any name not matched above is tracked by that name with the same currency and value JSON
        // as InAppAdImpr.
        JSONObject properties = new JSONObject();
        try {
            properties.put("currency", currency);
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        Double value = (double) worth;
        try {
            properties.put("value", value);
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        TTAppEventLogger appEventLogger = TikTokFacade.appEventLogger;
        if (appEventLogger != null) {
            appEventLogger.track(false, eventName, null, properties);
        }
    }

    /**
     * Refuses and logs an error until initTiktokEventSender has created the sender. Otherwise the
     * event is posted to the UI thread and sent after this method returns.
     */
    public static void sendTiktokEvent(String eventName, float worth) {
        if (tiktokEventSender == null) {
            AdLogger.logError("Tiktok SDK \u672a\u521d\u59cb\u5316\u6210\u529f\uff0c\u65e0\u6cd5\u6b63\u5e38\u53d1\u9001\u4e8b\u4ef6");
            return;
        }
        mActivity.runOnUiThread(() -> forwardTiktokEvent(eventName, worth));
    }

    public static void showEvaluate() {
        Activity self = platform.mActivity;
        if (self == null) {
            return;
        }
        // The rating request is started on the UI thread, and nothing happens while mActivity is
        // null.
        self.runOnUiThread(() -> startInAppReview());
    }

    public static void startInAppReview() {
        requestInAppReview();
    }

    /**
     * Builds a new ReviewService and ReviewManager on each call and prefers the application
     * context. Without a store connector the task fails at once with a ReviewException of code -1.
     * Otherwise a RemoteTask is posted to the connector's handler and completes the
     * TaskCompletionSource.
     */
    private static void requestInAppReview() {
        Context context = platform.mActivity;
        Context appContext = context.getApplicationContext();
        Context effectiveContext = appContext != null ? appContext : context;

        ReviewService reviewService = new ReviewService(effectiveContext);
        ReviewManager reviewManager = new ReviewManager(reviewService);
        ReviewService service = reviewManager.service;
        String packageName = service.packageName;
        PlayCoreLogger logger = ReviewService.logger;
        logger.info("requestInAppReview (%s)", packageName);
        ServiceConnector connector = service.connector;
        Task task;
        if (connector == null) {
            if (Log.isLoggable("PlayCore", Log.ERROR)) {
                PlayCoreLogger.error(logger.tag, "Play Store app is either not installed or not the official version", new Object[0]);
            }
            Integer errorCode = -1;
            HashMap errorDescriptions = ReviewErrorCodes.errorDescriptions;
            // The message reads "Review Error(-1): " followed by the description and a reference
            // anchor when code -1 is in the table, and with nothing after the colon when it is
            // not.
            String message = String.format(Locale.getDefault(), "Review Error(%d): %s", errorCode,
                    !errorDescriptions.containsKey(errorCode) ? ""
                    : (String) errorDescriptions.get(errorCode)
                            + " (https://developer.android.com/reference/com/google/android/play/core/review/model/ReviewErrorCode.html#"
                            + ReviewErrorCodes.errorAnchors.get(errorCode) + ")");
            task = Tasks.forException(new ReviewException(new Status(-1, message)));
        } else {
            TaskCompletionSource source = new TaskCompletionSource<>();
            ReviewRequest request = new ReviewRequest(service, source, source);
            RemoteTask remoteTask = new RemoteTask(connector, source, source, request);
            connector.getHandler().post(remoteTask);
            task = source.getTask();
        }
        // Either outcome is handed to onReviewFlowComplete together with the same ReviewManager
        // that produced the task.
        task.addOnCompleteListener(
                completedTask -> platform.onReviewFlowComplete(reviewManager, completedTask));
    }

    public static void onReviewFlowComplete(ReviewManager reviewManager, Task task) {
        if (task.isSuccessful()) {
            handleReviewFlow(reviewManager, task);
        } else {
            handleReviewError(task.getException());
        }
    }

    private static void handleReviewFlow(ReviewManager reviewManager, Task task) {
        // A successful request yields the ReviewInfo that launchReviewFlow needs, and the flow
        // runs on mActivity.
        ReviewInfo reviewInfo = (ReviewInfo) task.getResult();
        Activity self = platform.mActivity;
        Task flowCompletionTask = reviewManager.launchReviewFlow(self, reviewInfo);
        flowCompletionTask.addOnCompleteListener(
            completedTask -> platform.onEvaluateComplete(completedTask));
    }

    public static void onEvaluateComplete(Task result) {
        onEvaluateDone(result);
    }

    private static void onEvaluateDone(Task result) {
    }

    /**
     * Every failure, whether it is a ReviewException or not, ends by opening this app's store
     * page.
     */
    private static void handleReviewError(Exception e) {
        if (e instanceof ReviewException) {
           ReviewException reviewEx =
            (ReviewException) e;
            int errorCode = reviewEx.getErrorCode();
        } else {
            String msg = Objects.toString(e);
        }
        showSelfMarket();
    }

    public static void showSelfMarket() {
        showMarket(platform.getPackageName());
    }

    public static void showMarket(String packageName) {
        AdLogger.showMarket(mActivity, packageName);
    }

    /**
     * Tries the store app's URL handler activity with a market URI and a percent-encoded referrer.
     * When the store app is missing, getLaunchIntentForPackage returns null, and the resulting
     * exception leads to a VIEW intent on the web page with the same referrer.
     */
    public static void showMarketForBulldog(String packageName) {
        Context context = platform.mActivity;
        try {
            Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage("com.android.vending");
            launchIntent.setComponent(new ComponentName("com.android.vending",
                    "com.google.android.finsky.activities.LaunchUrlHandlerActivity"));
            launchIntent.setData(Uri.parse("market://details?id=" + packageName + "&referrer=pid%3Dpush"));
            context.startActivity(launchIntent);
        } catch (Exception e) {
            // An exception from this fallback startActivity is not caught here.
            context.startActivity(new Intent("android.intent.action.VIEW",
                    Uri.parse("http://play.google.com/store/apps/details?id=" + packageName + "&referrer=pid%3Dpush")));
        }
    }

    public static String getPackageName() {
        return mActivity.getPackageName();
    }

    public static int getAppVersion() {
        return AdLogger.getAppVersionCode(mActivity);
    }

    public static void init(Activity activity) {
        // Must run before any method that uses mActivity.
        platform.mActivity = activity;
    }

    public static void initTiktokSDK(String appid,
                                                       String ttclientkey) {
        // The arguments swap roles here: ttclientkey becomes the access token and appid the app
        // id.
        mActivity.runOnUiThread(() -> initTiktokEventSender(ttclientkey, appid));
    }

    public static void sendOnAdShowEvent(String networkName, String adSource, String adLocation, float valueUSD) {
        RedFirebaseAnalytics.sendOnAdShowEvent(networkName, adSource, adLocation, valueUSD);
    }

    public static void logIAPEventFirebase(double purchasedAmountUSD)
    {
        // Assumes USD when no currency is given.
        logIAPEventFirebase(purchasedAmountUSD, "USD");
    }

    public static void logIAPEventFirebase(double purchasedAmountUSD, String purchasedCurrency)
    {
        RedFirebaseAnalytics.logIAPEventFirebase(purchasedAmountUSD, purchasedCurrency);
    }

    public static void logIAPEventFacebook(double purchasedAmount, String productId) {
        logIAPEventFacebook(purchasedAmount, productId, "USD");
    }

    /**
     * A null or empty currency becomes USD, and an invalid code is logged and replaced by USD.
     * Codes are case-sensitive, so "usd" throws in getInstance and falls back to USD. productId is
     * inserted into the fb_content JSON text as is.
     */
    public static void logIAPEventFacebook(double purchasedAmount, String productId, String currencyCode) {
        if (!FacebookHolder.enabled || FacebookHolder.logger == null) {
            return;
        }

        if (currencyCode == null || currencyCode.isEmpty()) {
            currencyCode = "USD";
        }

        java.util.Currency currency;
        try {
            currency = java.util.Currency.getInstance(currencyCode);
        } catch (IllegalArgumentException e) {
            AdLogger.log("Invalid currency code: " + currencyCode + ", fallback to USD");
            currencyCode = "USD";
            currency = java.util.Currency.getInstance(currencyCode);
        }

        Bundle purchaseParams = new Bundle();
        purchaseParams.putString("fb_content", "[{\"id\": \"" + productId + "\", \"quantity\": 1}]");
        purchaseParams.putInt("fb_num_items", 1);
        purchaseParams.putString("fb_content_type", "product");
        purchaseParams.putString("fb_content_id", productId);
        purchaseParams.putString("fb_currency", currencyCode);

        // BigDecimal.valueOf(double) uses the double's shortest decimal text, so 4.99 is reported
        // as 4.99.
        FacebookHolder.logger.logPurchase(BigDecimal.valueOf(purchasedAmount), currency, purchaseParams);
        AdLogger.log("Send IAP Event " + purchasedAmount + " " + currencyCode);
    }

    /**
     * Checks only the logger, not FacebookHolder.enabled. An empty customParam becomes the text
     * "null" before AdLogger.jsonToBundle converts it. A null name or parameter ends in the catch,
     * which prints the stack trace and sends nothing.
     */
    public static void logFacebookCustomEvent(String eventName, float valueToSum, String customParam) {
        try {

            if (FacebookHolder.logger == null || eventName.isEmpty()) {
                return;
            }
            // 如果自定义参数为空，设置为 "null"
            if (customParam.isEmpty()) {
                customParam = "null";
            }
            // 创建 Bundle 并添加参数
            Bundle params = AdLogger.jsonToBundle(customParam);
            FacebookHolder.logger.logEvent(eventName, valueToSum, params);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends AdImpression with valueToSum and a USD currency parameter.
     */
    public static void sendFacebookIAAEvent(float valueToSum) {
        if (!FacebookHolder.enabled || FacebookHolder.logger == null) {
            return;
        }
        Bundle params = new Bundle();
        params.putString("fb_currency", "USD");

        FacebookHolder.logger.logEvent("AdImpression", valueToSum, params);
        AdLogger.log("Send IAA Event" + valueToSum);
    }

    /**
     * Logs five separate CustomizeProduct events in a row, each with no value or parameters.
     */
    public static void sendEventUserAdWorthTest11111() {
        if (FacebookHolder.enabled && FacebookHolder.logger != null) {
            for (int i = 0; i < 5; i++) {
                FacebookHolder.logger.logEvent("CustomizeProduct");
            }
        }
    }

    /**
     * Sends AdImpression with an interstitial ad type and no value.
     */
    public static void sendEventUserAdWorthTest22222() {
        if (FacebookHolder.enabled && FacebookHolder.logger != null) {
            Bundle params = new Bundle();
            params.putString("ad_type", "interstitial");
            FacebookHolder.logger.logEvent("AdImpression", params);
        }
    }

    /**
     * Sends AdClick with an interstitial ad type and no value.
     */
    public static void sendEventUserAdWorthTest33333() {
        if (FacebookHolder.enabled && FacebookHolder.logger != null) {
            Bundle params = new Bundle();
            params.putString("ad_type", "interstitial");
            FacebookHolder.logger.logEvent("AdClick", params);
        }
    }

    /**
     * Sends a bare Contact event when logging is enabled and a logger exists.
     */
    public static void sendEventUserAdWorthTest44444() {
        if (FacebookHolder.enabled) {
            AppEventsLogger logger = FacebookHolder.logger;
            if (logger != null) {
                logger.logEvent("Contact");
            }
        }
    }

    /**
     * Sends a bare Donate event when logging is enabled and a logger exists.
     */
    public static void sendEventUserAdWorthTest55555() {
        if (FacebookHolder.enabled) {
            AppEventsLogger logger = FacebookHolder.logger;
            if (logger != null) {
                logger.logEvent("Donate");
            }
        }
    }

    public static void sendAdjustAdRevenue(float revenue, String networkName, String adUnitId, String placementId) {
        // Unknown or differently cased names fall back to "publisher". For example, "admob" gives
        // "admob_sdk", but "AdMob" gives "publisher".
        String sourceType = AD_NETWORK_SOURCE_MAP.getOrDefault(networkName, "publisher");
        AdjustAdRevenue adRevenue  = new AdjustAdRevenue(sourceType);
        adRevenue.setRevenue((double) revenue, "USD");
        adRevenue.setAdRevenueNetwork(networkName);
        adRevenue.setAdRevenueUnit(adUnitId);
        // The placement is set only when non-empty, so an empty or null placementId leaves it
        // unset.
        if (placementId != null && !placementId.isEmpty()) {
            adRevenue.setAdRevenuePlacement(placementId);
        }
        Adjust.trackAdRevenue(adRevenue);
    }

    public static void sendAdjustAWEEvent(String eventToken, float revenue) {
        sendAdjustAWEEvent(eventToken, revenue, "USD");
    }

    /**
     * Revenue is attached only when greater than zero. Zero, negative and NaN values send the bare
     * event and ignore the currency. An empty or null currency otherwise becomes USD.
     */
    public static void sendAdjustAWEEvent(String eventToken, float revenue, String currency) {
        AdjustEvent event = new AdjustEvent(eventToken);
        if (revenue > 0) {
            if(currency == null || currency.isEmpty()) {
                currency = "USD";
            }
            event.setRevenue(revenue, currency);
        }
        Adjust.trackEvent(event);
    }

    /**
     * Names compared exactly, case-sensitively, in sendTiktokEventInternal. InAppAdImpr is also
     * the name under which that event is tracked.
     */
    private static final String InAppAdImpression_Value = "InAppAdImpr";
    private static final String Purchase_Value = "Purchase";
    private static final String AddToWishlist_Value = "AddToWishlist";
    private static final String Checkout_Value = "Checkout";

    /**
     * Opens the snapshot, creating it if missing, and resolves conflicts by highest progress. Both
     * the success and the failure listener share one callback and differ only in their numeric
     * argument.
     */
    public static void loadDefaultSnapshot(String snapshotName){
        SnapshotResultCallback callback = new SnapshotResultCallback(21);
        PlayGames.getSnapshotsClient(mActivity).open(snapshotName, true, SnapshotsClient.RESOLUTION_POLICY_HIGHEST_PROGRESS)
                .addOnSuccessListener(new PlayGamesListener(callback, 17))
                .addOnFailureListener(new PlayGamesListener(callback, 18));
    }

    /**
     * Opens or creates the snapshot, then SnapshotOpenListener writes the data. It differs from
     * forceSaveSnapshot only in the numeric codes given to the callback and listeners. The
     * playtime is boxed to Long for the listener.
     */
    public static void saveSnapshot(String arg_snapshotID, String arg_description,
                                        long arg_playtimeSeconds, long arg_timestamp,
                                            long arg_progressValue, byte[] arg_data)
    {
        Activity self = mActivity;
        Long playtime = arg_playtimeSeconds;
        SnapshotResultCallback callback = new SnapshotResultCallback(20);
        PlayGames.getSnapshotsClient(self).open(arg_snapshotID, true, SnapshotsClient.RESOLUTION_POLICY_HIGHEST_PROGRESS)
                .addOnSuccessListener(new SnapshotOpenListener(self, arg_description, playtime, arg_data,
                        arg_timestamp, arg_progressValue, callback, 1))
                .addOnFailureListener(new PlayGamesListener(callback, 20));
    }

    public static void forceSaveSnapshot(String arg_snapshotID, String arg_description,
                                         long arg_playtimeSeconds, long arg_timestamp,
                                         long arg_progressValue, byte[] arg_data)
    {
        Activity self = mActivity;
        Long playtime = arg_playtimeSeconds;
        SnapshotResultCallback callback = new SnapshotResultCallback(22);
        PlayGames.getSnapshotsClient(self).open(arg_snapshotID, true, SnapshotsClient.RESOLUTION_POLICY_HIGHEST_PROGRESS)
                .addOnSuccessListener(new SnapshotOpenListener(self, arg_description, playtime, arg_data,
                        arg_timestamp, arg_progressValue, callback, 0))
                .addOnFailureListener(new PlayGamesListener(callback, 19));
    }

    public static void showSavedGameUI() {
        Activity self = mActivity;
        // The picker allows adding and deleting snapshots and lists at most 5 of them. The chosen
        // result is handled by ActivitySuccessListener with the activity.
        PlayGames.getSnapshotsClient(self).getSelectSnapshotIntent("Select a snapshot to load", true, true, 5)
                .addOnSuccessListener(new ActivitySuccessListener(self, 1))
                .addOnFailureListener(new PlayGamesListener(16));
    }

    public static void cancelNotification(String id) {
        NotificationScheduler.cancel(mActivity, id);
    }

    public static void cancelAllNotifications() {
        Activity self = platform.mActivity;
        HashMap<String, NotificationInfo> notifications = NotificationScheduler.notifications;
        // Iterates a copy of the ids, so the map can change during the cancel calls without
        // breaking the loop.
        for (String id : new ArrayList<>(notifications.keySet())) {
            NotificationScheduler.cancel(self, id);
        }
        NotificationManager notificationManager = (NotificationManager) self.getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager != null) {
            // Also clears notifications already shown that are not tracked in the map. The map is
            // emptied afterwards in any case.
            notificationManager.cancelAll();
        }
        notifications.clear();
    }

    public static void queryNotification(String id) {
        NotificationInfo data = NotificationScheduler.notifications.get(id);
        if (data != null) {
            // A found entry reports true with its stored fields.
            CallNative.nativeQueryNotificationResult(
                true,
                data.id,
                data.title,
                data.content,
                data.triggerTime,
                data.repeatInterval,
                data.repeatType);
        } else {
            // A missing id reports false with the requested id, empty strings, zero times and
            // repeat type 2.
            CallNative.nativeQueryNotificationResult(
                false, id, "", "", 0, 0, 2);
        }
    }

    public static void queryAllNotifications() {
        // Copies the values because NotificationInfo is assigned to CallNative.NotificationData
        // slots. Order follows HashMap iteration and is not fixed.
        List<NotificationInfo> dataList = new ArrayList<>(NotificationScheduler.notifications.values());
        CallNative.NotificationData[] datas = new CallNative.NotificationData[dataList.size()];
        for (int i = 0; i < dataList.size(); i++) {
            datas[i] = dataList.get(i);
        }

        CallNative.nativeQueryAllNotificationsResult(datas);
    }

    public static void scheduleNotification(String iconName, String title, String content, long delaySeconds, long repeatSeconds, Map<String, String> userDataStrings) {
        NotificationScheduler.schedule(mActivity, iconName, title, content, delaySeconds, repeatSeconds, userDataStrings);
    }

    /**
     * Starts a fresh task for the launcher activity and ends the process with status 0 straight
     * away. Any exception, such as a null launch intent, is swallowed and the app keeps running.
     */
    public static void restartApplication(int delaySeconds) {
        try {
            PackageManager packageManager = mActivity.getPackageManager();
            Intent intent = packageManager.getLaunchIntentForPackage(mActivity.getPackageName());
            ComponentName componentName = intent.getComponent();
            Intent restartIntent = Intent.makeRestartActivityTask(componentName);
            restartIntent.setPackage(mActivity.getPackageName());
            mActivity.startActivity(restartIntent);
            Runtime.getRuntime().exit(0);
        } catch (Exception ignored) {
        }
    }

    public static void forceUpdateGame(final String updateProtocol) {
        try {
            if (isForceUpdateGame) {
                return;
            }
            // The latch is set before forceUpdate runs. If that call throws, later calls still
            // return early.
            isForceUpdateGame = true;

            AppUtils.forceUpdate(updateProtocol);
        } catch (Exception ignored) {

        }
    }

    public static void showUpdateGameDialog(String updateProtocol , boolean isforceUpdate ) {
        // Posts the dialog to the UI thread with the protocol and the force flag.
        mActivity.runOnUiThread(new UpdateDialogRunnable(updateProtocol, isforceUpdate));
    }

    public static void showUpdateGameDialog(String updateProtocol) {
        // The one-argument form posts a StringRunnable instead of the dialog runnable used above.
        mActivity.runOnUiThread(new StringRunnable(updateProtocol, 1));
    }

    public static void sendMail(String address, String subject, String body) {
        mActivity.runOnUiThread(new UiRunnable(address, subject, body, 4));
    }

    public static void showDialog(String title, String message, String[] buttons) {
        mActivity.runOnUiThread(new UiRunnable(title, message, buttons, 5));
    }

    public static void jumpToAppSettings() {
        mActivity.runOnUiThread(new TaskRunner(4));
    }

    /**
     * Below API 24 it returns false and touches nothing, since deleteSharedPreferences needs API
     * 24. Each existing file is moved to .xml_backup, removing any older backup first, and the
     * preferences are then deleted. A failed rename stops the loop, leaving earlier files already
     * moved.
     */
    public static boolean prepareReloadUserDefault() {
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            return false;
        }
        boolean success = true;
        for (String sp : sUsedSPs) {
            String spFullPath = mActivity.getFilesDir().getParent() + "/shared_prefs/" + sp + ".xml";
            File spFile = new File(spFullPath);
            if(spFile.exists()) {
                String backUpPath = spFullPath + "_backup";
                File backUpFile = new File(backUpPath);
                if(backUpFile.exists()) {
                    backUpFile.delete();
                }
                success = spFile.renameTo(backUpFile);
            }
            // When a file is missing, success still holds the previous deleteSharedPreferences
            // result. A failed delete for one name therefore stops the loop at the next name.
            if(!success) {
                return false;
            }
            success = mActivity.deleteSharedPreferences(sp);
        }
        return success;
    }

    /**
     * Rolls back prepareReloadUserDefault. For each name the current preferences are deleted, and
     * an existing backup is moved back over the .xml path.
     */
    public static void wroteToUserDefaultFileFailed() {
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            return;
        }
        for (String sp : sUsedSPs) {
            String spFullPath = mActivity.getFilesDir().getParent() + "/shared_prefs/" + sp + ".xml";
            String backUpPath = spFullPath + "_backup";
            File backUpFile = new File(backUpPath);
            mActivity.deleteSharedPreferences(sp);
            if(backUpFile.exists()) {
               File spFile = new File(spFullPath);
               if(spFile.exists()) {
                   spFile.delete();
               }
                backUpFile.renameTo(spFile);
            }
        }
    }

    /**
     * Confirms a reload by deleting each .xml_backup file. There is no API check because this step
     * only deletes files.
     */
    public static void wroteToUserDefaultFileSuccess() {
        for (String sp : sUsedSPs) {
            String spFullPath = mActivity.getFilesDir().getParent() + "/shared_prefs/" + sp + ".xml_backup";
            File spFile = new File(spFullPath);
            if(spFile.exists()) {
                spFile.delete();
            }
        }
    }

    public static String getUserChannel() {
        // Caches the stored ReturnChannel in NetworkMonitor.channel, the same pattern as
        // getSubChannel.
        String channel = NetworkMonitor.channel;
        if (channel.equals("")) {
            channel = AdLogger.getString("ReturnChannel");
            NetworkMonitor.channel = channel;
        }

        return channel;
    }

    public static void setLoadingFinished() {
        Cocos2dxActivity activity = GameRuntime.activity;
    }

    public static void setLogMode(boolean enabled) {
        GameRuntime.setLogMode(enabled);
    }

    public static void setMultipleTouchEnabled(boolean enabled) {
        Cocos2dxHelper.setMultipleTouchEnabled(enabled);
    }

    public static boolean is3rdAppMusicPlaying() {
        Cocos2dxHelper.is3rdAppMusicPlaying();
        return Cocos2dxHelper.is3rdAppMusicPlaying();
    }

    /**
     * MATCH_UNINSTALLED_PACKAGES also finds packages removed with their data kept. On Android 11
     * and later, packages hidden by package visibility rules throw and report false.
     */
    public static boolean isInstalledApp(String packageName) {
        try {
            AdLogger.context.getPackageManager().getApplicationInfo(packageName, PackageManager.MATCH_UNINSTALLED_PACKAGES);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * True only when an active network exists and reports itself available. This does not test
     * that the internet can be reached.
     */
    public static boolean isNetworkAvailable() {
        Context context = platform.mActivity;
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
            if (activeNetworkInfo != null && activeNetworkInfo.isAvailable()) {
                return true;
            }
        }
        return false;
    }

    public static void showAutoStartPermissionDialog() {
        final Activity self = platform.mActivity;
        if (self != null) {
            // Nothing is posted when mActivity is null.
            self.runOnUiThread(new TaskRunner(0));
        }
    }

    public static void openAutoStartSettings() {
        final Activity self = platform.mActivity;
        if (self != null) {
            self.runOnUiThread(new TaskRunner(1));
        }
    }

    public static boolean isAutoStartPermissionNeeded() {
        // Lowercases both values and matches substrings against a fixed list; one entry is tested
        // against the brand instead of the manufacturer.
        String manufacturer = Build.MANUFACTURER.toLowerCase();
        String brand = Build.BRAND.toLowerCase();

        // 检查设备制造商
        return manufacturer.contains("xiaomi") || manufacturer.contains("oppo") ||
               manufacturer.contains("vivo") || manufacturer.contains("letv") ||
               manufacturer.contains("honor") || brand.contains("huawei");
    }

    /**
     * Returns a localized step-by-step text for the first manufacturer or brand substring that
     * matches, tested in order, and a generic text when none match.
     */
    public static String getAutoStartGuideText() {
        String manufacturer = Build.MANUFACTURER.toLowerCase();
        String brand = Build.BRAND.toLowerCase();

        if (manufacturer.contains("xiaomi")) {
            return "小米手机设置步骤：\n" +
                    "1. 设置 → 应用设置 → 应用管理\n" +
                    "2. 找到本应用 → 自启动 → 开启\n" +
                    "3. 省电策略 → 选择「无限制」";
        } else if (manufacturer.contains("oppo")) {
            return "OPPO手机设置步骤：\n" +
                    "1. 设置 → 应用管理 → 应用列表\n" +
                    "2. 找到本应用 → 应用权限\n" +
                    "3. 自启动 → 开启\n" +
                    "4. 后台冻结 → 关闭";
        } else if (manufacturer.contains("vivo")) {
            return "Vivo手机设置步骤：\n" +
                    "1. i管家 → 应用管理 → 权限管理\n" +
                    "2. 自启动 → 找到本应用 → 开启\n" +
                    "3. 后台高耗电 → 允许\n" +
                    "4. 后台弹出界面 → 允许";
        } else if (manufacturer.contains("huawei") || brand.contains("honor")) {
            return "华为/荣耀手机设置步骤：\n" +
                    "1. 手机管家 → 应用启动管理\n" +
                    "2. 找到本应用 → 关闭「自动管理」\n" +
                    "3. 手动开启「允许自启动」「允许后台活动」";
        } else {
            return "请在手机设置中允许本应用：\n" +
                    "• 自启动\n" +
                    "• 后台运行\n" +
                    "• 电池优化白名单";
        }
    }

    public static int getTotalMemory() {
        ActivityManager am = (ActivityManager) AdLogger.context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(info);
        // totalMem is in bytes, and dividing twice by 1024 gives MiB. For example, 4294967296
        // bytes give 4096.
        long totalRAM = info.totalMem / 1024 / 1024;
        return (int)totalRAM;
    }

    public static int getAvailableMemory() {
        return AdLogger.getAvailableMemory();
    }

    public static void requestNotificationPermission() {
        Activity self = platform.mActivity;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // On API 33 and later, a missing grant triggers a request with code 9001. The outcome
            // then arrives through the activity's permission callback, not from this method.
            if (ContextCompat.checkSelfPermission(self, "android.permission.POST_NOTIFICATIONS") != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(self, new String[]{"android.permission.POST_NOTIFICATIONS"}, 9001);
            } else {
                CallNative.nativeNotificationPermissionResult(true);
            }
        } else {
            // Android 13以下版本默认有权限
            CallNative.nativeNotificationPermissionResult(true);
        }
    }

    public static void checkNotificationPermission() {
        Activity self = platform.mActivity;
        // On API 33 and later only the runtime grant is checked. Below that, it reports whether
        // notifications are enabled for the app, so false can occur on older versions too.
        boolean hasPermission = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                ? ContextCompat.checkSelfPermission(self, "android.permission.POST_NOTIFICATIONS") == PackageManager.PERMISSION_GRANTED
                : NotificationManagerCompat.from(self).areNotificationsEnabled();
        CallNative.nativeNotificationPermissionResult(hasPermission);
    }
}
