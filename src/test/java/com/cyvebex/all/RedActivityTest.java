/*
 * Robolectric tests that launch RedActivity from the launcher intent and check what its start-up
 * and lifecycle hand to static holders: platform init, SDK configuration, locale-dependent dialog
 * texts, the ad layer, Facebook, Adjust and the native-call log. These statics live for the whole
 * JVM. setUp therefore clears PlatformInit.activity, the game-launch flag and CallNative.calls,
 * and tearDown restores the default locale. Init runs only while PlatformInit.activity is null,
 * which is why initRunsEveryStep nulls it before each relaunch.
 */
package com.cyvebex.all;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;

import app.bridge.PlatformInit;
import app.bridge.UserState;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustConfig;
import com.belvalix.iap.IAPUtils;
import com.belvalix.redreturnsdk.Return;
import com.facebook.FacebookSdk;
import com.facebook.LoggingBehavior;
import com.facebook.appevents.a.adapter.AdPlatformAdapter;
import com.facebook.appevents.a.cfg.AdPlatform;
import com.google.android.ump.UserMessagingPlatform;
import com.umeng.commonsdk.UMConfigure;

import common.CallNative;
import common.platform;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import sdk.SdkManager;
import social.FacebookHolder;
import update.DialogText;
import util.CrashHandler;
import utils.AdLogger;

@RunWith(RobolectricTestRunner.class)
public class RedActivityTest {
    /**
     * The default locale is captured per test instance so tearDown can undo the Locale.setDefault
     * calls made by the tests.
     */
    private final Locale locale = Locale.getDefault();

    @Before
    public void setUp() {
        // With this null the next launch runs platform init again; otherwise the activity from an
        // earlier test would keep it from running.
        PlatformInit.activity = null;
        platform.mIsGameLaunchFinished = false;
        CallNative.calls.clear();
    }

    @After
    public void tearDown() {
        Locale.setDefault(locale);
    }

    /**
     * The launch intent comes from the package manager, so this builds the manifest's launcher
     * entry. setup drives it through create, start and resume.
     */
    private static ActivityController<RedActivity> launch() {
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        return Robolectric.buildActivity(RedActivity.class, launcher).setup();
    }

    /**
     * Polls up to 100 times at 50 ms, about 5 seconds, for work done off the main thread, then
     * asserts so that a timeout fails the test.
     */
    private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void launchRunsPlatformInitOnceAndSetsImmersiveFlags() {
        ActivityController<RedActivity> controller = launch();
        RedActivity activity = controller.get();
        assertSame(activity, DialogText.activity);
        assertSame(activity, PlatformInit.activity);
        // Only the bits of this mask are compared; other visibility bits may also be set.
        assertEquals(0x1706, activity.getWindow().getDecorView().getSystemUiVisibility() & 0x1706);

        // A second launch replaces DialogText.activity, but PlatformInit and platform still hold
        // the first activity, so init ran once.
        RedActivity second = launch().get();
        assertSame(second, DialogText.activity);
        assertSame(activity, PlatformInit.activity);
        assertSame(activity, platform.mActivity);
    }

    @Test
    public void initRunsEveryStep() throws Exception {
        // A plain activity reaches the shared preferences before RedActivity exists, so init finds
        // these values at launch.
        Activity prefsOwner = Robolectric.buildActivity(Activity.class).get();
        prefsOwner.getSharedPreferences("Cocos2dxPrefsFiles", Context.MODE_PRIVATE).edit()
                .putString("um_appKey(new)", "key-1").putString("um_appSecret(new)", "secret-1")
                .putString("UserFrindNameList", "Ann&&Bob").putInt("isNewUser_1", 1).commit();
        Locale.setDefault(Locale.ENGLISH);
        // The English OK text is read before launch, to show that launching under the English
        // locale leaves it unchanged.
        String englishOk = DialogText.okText;
        RedActivity activity = launch().get();

        assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandler);
        assertEquals(englishOk, DialogText.okText);
        assertSame(activity, platform.mActivity);
        assertSame(activity, SdkManager.activity);
        assertSame(activity, AdLogger.context);
        assertEquals("key-1", UMConfigure.appKey);
        assertEquals("Other", UMConfigure.channel);
        assertArrayEquals(new String[] {"Ann", "???", "Bob", "???", "???"}, FacebookHolder.friendNames);
        assertTrue(FacebookHolder.initialized && FacebookHolder.enabled);
        assertNotNull(FacebookHolder.logger);
        assertTrue(shadowOf(RuntimeEnvironment.getApplication())
                .hasReceiverForIntent(new Intent(ConnectivityManager.CONNECTIVITY_ACTION)));
        assertFalse(UserState.isFirstLaunch);
        assertNotNull(IAPUtils.getInstance().getWorkerCenter());
        // The Adjust token comes from a library string resource, and the environment is
        // production.
        assertEquals(activity.getString(com.belvalix.libbulldog.R.string.adjust_app_token), Adjust.config.appToken);
        assertEquals(AdjustConfig.ENVIRONMENT_PRODUCTION, Adjust.config.environment);
        assertNotNull(PlatformInit.consentManager);
        // The statistics start on a background step of init.
        waitFor(() -> Return.inited);

        // Nulling the activity makes the next launch rerun init. Removing isNewUser_1 turns that
        // launch into a first launch.
        PlatformInit.activity = null;
        prefsOwner.getSharedPreferences("Cocos2dxPrefsFiles", Context.MODE_PRIVATE).edit().remove("isNewUser_1").commit();
        Locale.setDefault(Locale.SIMPLIFIED_CHINESE);
        launch();
        assertEquals("提示", DialogText.hintText);
        assertEquals("新版本可用，请升级！", DialogText.upgradeMessage);
        assertTrue(UserState.isFirstLaunch);

        PlatformInit.activity = null;
        // Under French only the OK text changes; the hint text keeps the Chinese value from the
        // previous launch.
        Locale.setDefault(Locale.FRENCH);
        launch();
        assertEquals("D'ACCORD", DialogText.okText);
        assertEquals("提示", DialogText.hintText);
    }

    @Test
    public void lifecycleReachesTheAdLayerFacebookIapAndTheGame() throws Exception {
        ActivityController<RedActivity> controller = launch();
        RedActivity activity = controller.get();
        List<String> adLayer = new ArrayList<>();
        // The adapter records the three lifecycle calls it overrides. Initialising it with the
        // Admob platform id attaches it to the ad layer that the activity forwards to.
        new AdPlatformAdapter() {
            @Override public void onPause() { adLayer.add("pause"); }
            @Override public void onResume() { adLayer.add("resume"); }
            @Override public void onStop() { adLayer.add("stop"); }
        }.init(activity, AdPlatform.Admob.getPlatform(), "");
        // The game-launch flag is what makes pause send a message to the native game. Clearing
        // Return's log lets the later wait see only requests caused by resume.
        platform.setGameLaunchFinished();
        Return.sentRequests.clear();
        assertTrue(Adjust.resumed);
        controller.pause();
        assertFalse(Adjust.resumed);
        assertEquals(1, CallNative.callsOf("nativeSendMessage2Cpp").size());
        assertEquals("handSendRequest", CallNative.callsOf("nativeSendMessage2Cpp").get(0)[0]);
        controller.resume();
        assertTrue(Adjust.resumed);
        // The Return request carrying channel=Channel is sent off the main thread, hence the wait.
        waitFor(() -> Return.sentRequests.toString().contains("channel=Channel"));

        View decor = activity.getWindow().getDecorView();
        // Clearing the flags and then regaining focus shows that focus reapplies the full mask.
        decor.setSystemUiVisibility(0);
        activity.onWindowFocusChanged(true);
        assertEquals(0x1706, decor.getSystemUiVisibility());

        AtomicInteger facebookResults = new AtomicInteger();
        // A handler is registered for this request code on FacebookHolder's callback manager;
        // onActivityResult forwards the result to it exactly once.
        FacebookHolder.callbackManager.registerHandler(64206, (resultCode, data) -> facebookResults.incrementAndGet());
        activity.onActivityResult(64206, Activity.RESULT_OK, new Intent());
        assertEquals(1, facebookResults.get());

        // No ad consumes the back press, so the activity finishes.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        controller.stop().destroy();
        // Only one resume is recorded, because the launch's resume happened before the adapter was
        // attached.
        assertEquals(List.of("pause", "resume", "stop"), adLayer);
        assertEquals(1, CallNative.callsOf("nativeOnPauseGameByAd").size());
    }

    @Test
    public void debugModeAndConsentAsTheGameCallsThem() {
        RedActivity activity = launch().get();
        // Debug mode switches AdLogger.debug and Facebook APP_EVENTS logging on and off together.
        PlatformInit.setDebugMode(true);
        assertTrue(AdLogger.debug);
        assertTrue(FacebookSdk.isLoggingBehaviorEnabled(LoggingBehavior.APP_EVENTS));
        PlatformInit.setDebugMode(false);
        assertFalse(AdLogger.debug);
        assertFalse(FacebookSdk.isLoggingBehaviorEnabled(LoggingBehavior.APP_EVENTS));

        // Two consent requests raise the update count by only one.
        int before = UserMessagingPlatform.getConsentInformation(activity).updateRequests;
        PlatformInit.requestConsent();
        PlatformInit.requestConsent();
        assertEquals(before + 1, UserMessagingPlatform.getConsentInformation(activity).updateRequests);
    }
}
