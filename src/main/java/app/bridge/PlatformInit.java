/*
 * Bootstraps the game's native services for a Cocos2d-x activity. init stores the activity in
 * several static holders and picks localized update-dialog text from the system language. It then
 * resolves the Umeng key, secret and channel, sets up the Facebook SDK and its trackers, registers
 * a connectivity receiver and starts background tasks. Analytics, in-app purchase and Adjust come
 * next, and the ConsentManager is created last. All state sits in static fields shared with the
 * holder classes, so init must run before requestConsent, onResume or onDestroy depend on it;
 * onDestroy releases the receiver and trackers that init set up.
 */
package app.bridge;

import android.content.Context;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Handler;

import analytics.AnalyticsSetup;

import callbacks.LoginResultCallback;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustConfig;
import com.adjust.sdk.LogLevel;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookSdk;
import com.facebook.LoggingBehavior;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.appevents.a.AdJniHelper;
import com.facebook.appevents.a.AdUtils;
import com.facebook.appevents.b.AdSourceUtils;
import com.facebook.login.LoginManager;
import com.facebook.share.widget.ShareDialog;
import com.belvalix.google.RedFirebaseAnalytics;
import com.belvalix.iap.IAPLogger;
import com.belvalix.iap.IAPUtils;
import com.vungle.ads.ConsentOutcomeListener;

import common.TaskRunnable;
import common.platform;

import consent.ConsentFailureListener;
import consent.ConsentManager;
import consent.ConsentSuccessListener;

import context.ActivityHolder;

import java.util.ArrayList;
import java.util.Locale;
import java.util.concurrent.Executors;

import listeners.AttributionListener;

import network.NetworkMonitor;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.R;

import sdk.SdkManager;

import social.FacebookHolder;
import social.FacebookProfileTracker;
import social.FacebookTokenTracker;
import social.ShareCallback;

import umeng.UmengConfig;
import com.belvalix.redumsdk.DJDBroadcastReceiver;

import update.DialogText;

import utils.AdLogger;
import util.CrashHandler;

public abstract class PlatformInit
{
    public static final ArrayList pendingNames = new ArrayList();
    public static final ArrayList pendingList = new ArrayList();
    public static final ArrayList loadedNames = new ArrayList();
    /**
     * Passed to FacebookSdk.sdkInitialize when init's Facebook block runs; being static final, the
     * same instance is used however many times init is called.
     */
    public static final FacebookInitCallback facebookCallback = new FacebookInitCallback();

    /**
     * Assigned by init and checked by requestConsent, together with consentManager, as its signal
     * that init has completed.
     */
    public static Cocos2dxActivity activity;
    public static ConsentManager consentManager;

    /**
     * Steps run in a fixed order: holders receive the activity before the SDKs that read them are
     * initialized, and consentManager is assigned at the very end.
     */
    public static void init(Cocos2dxActivity cocos2dxActivity)
    {
        // Installed first so that uncaught exceptions from later steps, and from the threads
        // started below, reach CrashHandler.
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler());
        AdLogger.log("init");
        activity = cocos2dxActivity;
        new Handler();
        AdUtils.setActivity(cocos2dxActivity);
        AdSourceUtils.init(cocos2dxActivity);
        AdLogger.context = cocos2dxActivity;
        Locale systemlanguage = Locale.getDefault();
        // getLanguage gives the bare lowercase language code, so a zh_CN or zh_TW device both
        // yield "zh" and take the Chinese branch.
        String multiLanguage = systemlanguage.getLanguage();
        AdLogger.log("语言:" + multiLanguage);
        // English, and any language without a branch below, leaves DialogText with whatever values
        // it already holds.
        if (!multiLanguage.equals("en")) {
            if (multiLanguage.equals("zh")) {
                AdLogger.log("中文");
                // Only the Chinese branch sets hintText; every other language keeps its existing
                // hint.
                DialogText.hintText = "提示";
                DialogText.titleText = "提示";
                DialogText.upgradeMessage = "新版本可用，请升级！";
                DialogText.okText = "确定";
                DialogText.updateMessage = "新版本更精彩，请更新!";
            } else if(multiLanguage.equals("fr")) {//french
                DialogText.titleText = "Prompt";
                DialogText.upgradeMessage = "Nouvelle version disponible, S'il vous plaît Upgrade!";
                DialogText.okText = "D'ACCORD";
                DialogText.updateMessage = "La nouvelle version est plus excitant, s'il vous plaît mettre à jour!";
            }else if(multiLanguage.equals("it")) {
                DialogText.titleText = "Richiesta";
                DialogText.upgradeMessage = "Nuova versione disponibile, aggiornare!";
                DialogText.okText = "OK";
                DialogText.updateMessage = "La nuova versione è più emozionante, si prega di aggiornare!";
            }else if(multiLanguage.equals("de")) {//German
                DialogText.titleText = "prompt";
                DialogText.upgradeMessage = "Neue Version verfügbar ist, führen Sie ein Upgrade!";
                DialogText.okText = "OK";
                DialogText.updateMessage = "Die neue Version ist noch spannender, bitte aktualisieren!";
            }else if(multiLanguage.equals("es")) {//Spanish
                DialogText.titleText = "Preguntar";
                DialogText.upgradeMessage = "Nueva versión disponible, por favor, actualice!";
                DialogText.okText = "OK";
                DialogText.updateMessage = "La nueva versión es más emocionante, por favor, actualice!";
            }else if(multiLanguage.equals("ru")) {//russian

                DialogText.titleText = "подсказка";
                DialogText.upgradeMessage = "Новая версия доступна, пожалуйста, обновите!";
                DialogText.okText = "ХОРОШО";
                DialogText.updateMessage = "Новая версия является более захватывающим, пожалуйста, обновите!";
            }else if(multiLanguage.equals("ko")) {//Korean
                DialogText.titleText = "신속한";
                DialogText.upgradeMessage = "새 버전을 사용할 수, 업그레이드하세요!";
                DialogText.okText = "그래";
                DialogText.updateMessage = "새 버전이 더 흥분, 업데이트하십시오!";
            }else if(multiLanguage.equals("ja")) {//Japanese
                DialogText.titleText = "プロンプト";
                DialogText.upgradeMessage = "新バージョン利用できる、アップグレードしてください！";
                DialogText.okText = "OK";
                DialogText.updateMessage = "新しいバージョンは、よりエキサイティングで、更新してください！";
            }else if(multiLanguage.equals("pt")) {//Portuguese
                DialogText.titleText = "Prompt";
                DialogText.upgradeMessage = "Nova versão disponível, por favor, atualize!";
                DialogText.okText = "ESTÁ BEM";
                DialogText.updateMessage = "A nova versão é mais emocionante, por favor atualize!";
            }else if(multiLanguage.equals("th")) {//Thailand
                DialogText.titleText = "พร้อมรับคำ";
                DialogText.upgradeMessage = "รุ่นใหม่ที่สามารถใช้ได้กรุณาอัพเกรด!";
                DialogText.okText = "ตกลง";
                DialogText.updateMessage = "รุ่นใหม่เป็นที่น่าตื่นเต้นมากขึ้นโปรดอัปเดต!";
            }else if(multiLanguage.equals("hi")) {//India
                DialogText.titleText = "शीघ्र";
                DialogText.upgradeMessage = "नया संस्करण उपलब्ध है, अपग्रेड करें!";
                DialogText.okText = "ठीक";
                DialogText.updateMessage = "नए संस्करण को और अधिक रोमांचक है, अपडेट कर लें!";

            }else if(multiLanguage.equals("ms")) {//Malaysian
                DialogText.titleText = "prompt";
                DialogText.upgradeMessage = "Versi baru boleh didapati, sila upgrade!";
                DialogText.okText = "OKAY";
                DialogText.updateMessage = "Versi baru yang lebih menarik, sila kemas kini!";
            } else if(multiLanguage.equals("id")) {//Indonesia
                DialogText.titleText = "cepat";
                DialogText.upgradeMessage = "Versi baru yang tersedia, silahkan upgrade!";
                DialogText.okText = "OKE";
                DialogText.updateMessage = "Versi baru yang lebih menarik, perbarui!";
            } else if(multiLanguage.equals("vi")) {//Viet Nam
                DialogText.titleText = "nhanh chóng";
                DialogText.upgradeMessage = "Phiên bản mới có sẵn, hãy nâng cấp!";
                DialogText.okText = "ĐƯỢC";
                DialogText.updateMessage = "Các phiên bản mới là thú vị hơn, vui lòng cập nhật!";
            } else if(multiLanguage.equals("tl")) {//Philippines
                DialogText.titleText = "Paalala";
                DialogText.upgradeMessage = "May bagong bersyon, mangyaring mag-upgrade!";
                DialogText.okText = "OK";
                DialogText.updateMessage = "Ang bagong bersyon ay mas kapana-panabik, mangyaring i-update!";
            }
        }
        platform.init(cocos2dxActivity);
        SdkManager.init(cocos2dxActivity);
        DialogText.activity = cocos2dxActivity;
        UmengConfig.activity = cocos2dxActivity;
        // The key and secret are resolved in two steps: first the name of the preference entry is
        // read, then the value stored under that name. With nothing saved under "CurAppKey",
        // appKeyName becomes "um_appKey(new)" and appKey is read from that entry.
        String appKey = AdLogger.readString(cocos2dxActivity, "CurAppKey");
        UmengConfig.appKeyName = appKey;
        if (appKey.equals("")) {
            UmengConfig.appKeyName = "um_appKey(new)";
        }
        String appSecret = AdLogger.readString(cocos2dxActivity, "CurAppSecret");
        UmengConfig.appSecretName = appSecret;
        if (appSecret.equals("")) {
            UmengConfig.appSecretName = "um_appSecret(new)";
        }
        UmengConfig.appKey = AdLogger.readString(UmengConfig.activity, UmengConfig.appKeyName);
        UmengConfig.appSecret = AdLogger.readString(UmengConfig.activity, UmengConfig.appSecretName);
        // With no stored key, the um_type string resource picks the selection strategy ("country",
        // "weight" or "channel"). Any other value does nothing here, and a missing resource or a
        // failure inside a select method is swallowed, so init goes on.
        if (UmengConfig.appKey.equals("")) {
            try {
                String umengType = UmengConfig.activity.getResources().getString(R.string.um_type);
                if (umengType.equals("country")) {
                    UmengConfig.selectByCountry();
                } else if (umengType.equals("weight")) {
                    UmengConfig.selectByWeight();
                } else if (umengType.equals("channel")) {
                    UmengConfig.selectByChannel();
                }
            } catch (Exception ignored) {
            }
        }
        // The channel comes from the first source that gives a non-empty value: the locally stored
        // channel, then pidOfTrack, then the fixed "Other".
        String cid = UmengConfig.getChannel();
        if (cid.equals("")) {
            AdLogger.log("本地没有友盟渠道，开启线程等待渠道");
            String realCid = DJDBroadcastReceiver.pidOfTrack(UmengConfig.activity);
            if (realCid.equals("")) {
                AdLogger.log("um渠道获取失败");
                AdLogger.log("使用默认渠道 关闭线程");
                UmengConfig.initSdk(UmengConfig.appKey, "Other");
            } else {
                AdLogger.log("um渠道获取完成 关闭线程");
                UmengConfig.initSdk(UmengConfig.appKey, realCid);
            }
        } else {
            AdLogger.log("本地有渠道，直接初始化");
            UmengConfig.initSdk(UmengConfig.appKey, cid);
        }
        com.bytedance.sdk.openadsdk.api.init.AppendLog.logAppKey(UmengConfig.appKey, new StringBuilder("init:"));

        AdLogger.log("init");
        FacebookHolder.activity = cocos2dxActivity;
        SharedPreferences sharedPreferences = cocos2dxActivity.getSharedPreferences("Cocos2dxPrefsFiles", Context.MODE_PRIVATE);
        // Starting from one empty element makes the loop below put "???" in every slot when no
        // list is stored.
        String[] savedNames = {""};
        // Names are stored joined by "&". For example, "Ann&Bob" gives slots 0 and 1 those names
        // and "???" in slots 2 to 4. "Ann&&Cy" leaves slot 1 as "???" because its piece is empty.
        String savedNameList = sharedPreferences.getString("UserFrindNameList", "");
        if (!savedNameList.equals("")) {
            savedNames = savedNameList.split("&");
        }
        // Fill the five friend name slots, "???" where nothing is stored
        for (int i = 0; i < 5; i++) {
            // friendNames is written in place and must have at least five elements, or this loop
            // throws.
            String[] names = FacebookHolder.friendNames;
            if (i < savedNames.length && !savedNames[i].equals("")) {
                names[i] = savedNames[i];
            } else {
                names[i] = "???";
            }
            AdLogger.log("mUserFrindNameListKey:" + names[i]);
        }
        // The Facebook SDK and its trackers are set up only once per process. Later init calls
        // skip this block because the flag is static.
        if (!FacebookHolder.initialized) {
            AdLogger.log("Facebook:initData");
            // The single-thread executor is set before sdkInitialize so that the SDK's background
            // work runs on it from the start.
            FacebookSdk.setExecutor(Executors.newFixedThreadPool(1));
            FacebookSdk.sdkInitialize(FacebookHolder.activity.getApplicationContext(), facebookCallback);
            // onResume and onDestroy read this flag to decide whether the Facebook objects built
            // below exist.
            FacebookHolder.initialized = true;
            FacebookHolder.logger = AppEventsLogger.newLogger(FacebookHolder.activity);
            FacebookHolder.callbackManager = CallbackManager.Factory.create();
            // Login and the share dialog below register on the same callbackManager, so results
            // routed to it reach both callbacks.
            LoginManager.getInstance().registerCallback(FacebookHolder.callbackManager, new LoginResultCallback(3));
            FacebookHolder.tokenTracker = new FacebookTokenTracker();
            AccessToken.getCurrentAccessToken();
            FacebookHolder.profileTracker = new FacebookProfileTracker();
            new ShareDialog(FacebookHolder.activity).registerCallback(FacebookHolder.callbackManager, new ShareCallback());
            if (FacebookHolder.resumePending) {
                if (!FacebookHolder.initialized) {
                    FacebookHolder.resumePending = true;
                } else {
                    AdLogger.log("onPause");
                }
            }
        }

        NetworkMonitor.enabled = true;
        NetworkMonitor.activity = cocos2dxActivity;
        // Task 7 runs on its own thread and init does not wait for it, so later steps cannot rely
        // on its having finished.
        new Thread(new TaskRunnable(7)).start();
        // This receiver is registered on the activity when init runs, fires on every connectivity
        // change and is unregistered in onDestroy.
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        NetworkMonitor.activity.registerReceiver(NetworkMonitor.receiver, filter);
        ActivityHolder.activity = cocos2dxActivity;
        // Logs the value left over from before this call; the line after it overwrites it.
        AdLogger.log("saveData:" + UserState.isFirstLaunch);
        // A missing "isNewUser_1" entry reads as 0, so a fresh install counts as a first launch;
        // any stored nonzero value makes it false.
        UserState.isFirstLaunch = cocos2dxActivity.getSharedPreferences(UserState.prefsName, Context.MODE_PRIVATE).getInt("isNewUser_1", 0) == 0;
        AdLogger.log("mIsFirstLaunch:" + UserState.isFirstLaunch);
        // Started only after isFirstLaunch has been recomputed for this launch.
        new Thread(new TaskRunnable(9)).start();

        RedFirebaseAnalytics.init(cocos2dxActivity);
        AnalyticsSetup.start();
        IAPUtils.getInstance().init(cocos2dxActivity);
        RedFirebaseAnalytics.init(activity);
        AnalyticsSetup.start();
        IAPUtils.getInstance().init(activity);

        // The Adjust token comes from a string resource. The environment is fixed to production,
        // only errors are logged, and attribution changes go to AttributionListener.
        String appToken = activity.getString(com.belvalix.libbulldog.R.string.adjust_app_token);
        String environment = AdjustConfig.ENVIRONMENT_PRODUCTION;
        AdjustConfig config = new AdjustConfig(activity, appToken, environment);
        config.setOnAttributionChangedListener(new AttributionListener(4));
        config.setLogLevel(LogLevel.ERROR);
        Adjust.initSdk(config);

        // Created last; requestConsent does nothing until this assignment has happened.
        consentManager = new ConsentManager(activity);

    }

    /**
     * This does nothing until init has set both the activity and the ConsentManager, which is
     * created last in init.
     */
    public static void requestConsent() {
        if (activity == null || consentManager == null) return;
        ConsentManager manager = consentManager;
        // A new listener is built on each call, even when no request is sent.
        ConsentOutcomeListener callback = new ConsentOutcomeListener(21);
        // Only the first call requests a consent info update
        if (!manager.requested) {
            // The flag is set before the request goes out, so a second call made while the first
            // update is still pending does not send another. Success and failure listeners share
            // the same manager and callback.
            manager.requested = true;
            manager.consentInformation.requestConsentInfoUpdate(
                    manager.activity,
                    manager.requestParameters,
                    new ConsentSuccessListener(manager, callback, 0),
                    new ConsentFailureListener(manager, callback, 0));
        }
    }

    /**
     * Releases what init registered. Tracker and receiver cleanup each depend on their own guard,
     * so this can run even if part of init never happened.
     */
    public static void onDestroy() {
        AdLogger.log("onDestroy");
        // The trackers are assigned in the same init block that sets this flag, so the guard keeps
        // stopTracking from being called before they exist.
        if (FacebookHolder.initialized) {
            AdLogger.log("onDestroy");
            FacebookHolder.tokenTracker.stopTracking();
            FacebookHolder.profileTracker.stopTracking();
        }
        if (NetworkMonitor.activity != null) {
            // Clearing the activity afterwards makes a second onDestroy skip this step;
            // unregistering a receiver that is not registered throws IllegalArgumentException.
            NetworkMonitor.activity.unregisterReceiver(NetworkMonitor.receiver);
            NetworkMonitor.activity = null;
        }
        IAPUtils.getInstance().onDestroy();
        AdJniHelper.nativeOnPauseGameByAd("","");
    }
    /**
     * Each resume refreshes NetworkMonitor with the current channel and starts a fresh thread for
     * task 10, so repeated resumes start repeated threads.
     */
    public static void onResume() {
        AdLogger.log("onResume");
        AdUtils.onResume();
        // A resume that arrives before the Facebook SDK is initialized is recorded in
        // resumePending.
        if (!FacebookHolder.initialized) {
            FacebookHolder.resumePending = true;
        } else {
            AdLogger.log("onPause");
        }
        NetworkMonitor.refresh(UmengConfig.getChannel());
        new Thread(new TaskRunnable(10)).start();
        IAPUtils.getInstance().onResume();
    }
    /**
     * One switch covers AdLogger, the Facebook SDK debug flag and IAP logging. APP_EVENTS logging
     * behavior is added only when enabling and is not removed when debug is turned off.
     */
    public static void setDebugMode(boolean isDebug) {
        AdLogger.debug = isDebug;
        FacebookSdk.setIsDebugEnabled(isDebug);
        if (isDebug) {
            AdLogger.log("测试标准事件");
            FacebookSdk.addLoggingBehavior(LoggingBehavior.APP_EVENTS);
        }
        IAPLogger.setIsEnable(isDebug);
    }

}
