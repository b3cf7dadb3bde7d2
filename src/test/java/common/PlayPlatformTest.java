/*
 * Robolectric tests that drive the static platform commands against a running Cocos2dxActivity and
 * check the results through the native callbacks CallNative records, or through the intents the
 * shadow activity captured. setUp resets the shared statics before each test: it binds platform
 * and AdLogger to the new activity, clears the recorded calls and installs a fresh
 * RemoteConfigClient, so no test sees another test's calls or a client that another test set to
 * null. Most remote config fetches are awaited by polling the recorded fetch-complete callbacks.
 */
package common;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;

import com.google.android.gms.games.SnapshotsClient;
import com.google.android.play.core.review.ReviewRequest;

import config.RemoteConfigHolder;
import fetch.FetchHandler;
import remoteconfig.RemoteConfigClient;

import java.util.List;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class PlayPlatformTest {
    private Activity activity;

    @Before
    public void setUp() {
        // setup() takes the activity through create, start and resume, so platform is given an
        // activity that is already running.
        activity = Robolectric.buildActivity(Cocos2dxActivity.class).setup().get();
        platform.init(activity);
        utils.AdLogger.context = activity;
        CallNative.calls.clear();
        RemoteConfigHolder.remoteConfig = new RemoteConfigClient(activity);
    }

    /**
     * Gives the argument array of the latest call to the named callback; when that callback was
     * never recorded, calls.get(-1) throws and the test fails.
     */
    private static Object[] last(String name) {
        List<Object[]> calls = CallNative.callsOf(name);
        return calls.get(calls.size() - 1);
    }

    /**
     * Polls up to 250 times at 20 ms, about five seconds, until n fetch-complete callbacks exist,
     * then asserts exactly n, so both a missing callback and an extra one fail the test.
     */
    private static void awaitFetches(int n) throws InterruptedException {
        for (int i = 0; i < 250 && CallNative.callsOf("nativeRemoteConfigFetchComplete").size() < n; i++) {
            Thread.sleep(20);
        }
        assertEquals(n, CallNative.callsOf("nativeRemoteConfigFetchComplete").size());
    }

    /**
     * Once com.android.vending is registered the store counts as installed, and showEvaluate then
     * starts the review flow instead of opening the store page itself.
     */
    private void installStore() {
        PackageInfo store = new PackageInfo();
        store.packageName = "com.android.vending";
        shadowOf(activity.getPackageManager()).installPackage(store);
    }

    @Test
    public void loginCommandsReportSignInState() {
        // Each command reports once: signed out at first, signed in after the login, and the later
        // check still sees the sign-in, which gives false, true, true.
        platform.checkGameServiceLoginStatus();
        platform.tryGameServiceLogin();
        platform.checkGameServiceLoginStatus();
        List<Object[]> results = CallNative.callsOf("nativeGameServiceLoginResult");
        assertEquals(3, results.size());
        assertEquals(false, results.get(0)[0]);
        assertEquals(true, results.get(1)[0]);
        assertEquals(true, results.get(2)[0]);
    }

    @Test
    public void savedGameComesBackAndForcedSaveOverwritesHigherProgress() {
        platform.tryGameServiceLogin();
        platform.saveSnapshot("slot", "level 3", 90, 1000L, 3, new byte[] {1, 2, 3});
        assertEquals(true, last("nativeSaveSnapshotResult")[0]);
        platform.loadDefaultSnapshot("slot");
        Object[] load = last("nativeLoadSnapshotResult");
        assertEquals(true, load[0]);
        assertEquals("slot", load[1]);
        assertEquals("level 3", load[2]);
        assertEquals(90L, load[3]);
        assertArrayEquals(new byte[] {1, 2, 3}, (byte[]) load[4]);

        // With 90 already saved, a plain save that carries 10 is refused, while forceSaveSnapshot
        // writes it anyway and the next load returns its bytes.
        platform.saveSnapshot("slot", "level 1", 10, 2000L, 1, new byte[] {9});
        assertEquals(false, last("nativeSaveSnapshotResult")[0]);
        platform.forceSaveSnapshot("slot", "level 1", 10, 2000L, 1, new byte[] {9});
        assertEquals(true, last("nativeSaveSnapshotResult")[0]);
        platform.loadDefaultSnapshot("slot");
        assertArrayEquals(new byte[] {9}, (byte[]) last("nativeLoadSnapshotResult")[4]);
    }

    @Test
    public void savedGamesFailWhenSignedOutOrNeverSaved() {
        // Before sign-in both calls fail with code 4 (save at index 7, load at index 5); after
        // sign-in a slot that was never saved fails with -1, so the code tells the two cases
        // apart.
        platform.saveSnapshot("slot", "d", 1, 1L, 1, new byte[] {1});
        platform.loadDefaultSnapshot("slot");
        Object[] save = last("nativeSaveSnapshotResult");
        Object[] load = last("nativeLoadSnapshotResult");
        assertEquals(false, save[0]);
        assertEquals(4, save[7]);
        assertEquals(false, load[0]);
        assertEquals(4, load[5]);

        platform.tryGameServiceLogin();
        platform.loadDefaultSnapshot("never");
        load = last("nativeLoadSnapshotResult");
        assertEquals(false, load[0]);
        assertEquals(-1, load[5]);
    }

    @Test
    public void savedGameUiOpensTheSnapshotPicker() {
        platform.tryGameServiceLogin();
        // The picker is started for a result, so the test reads it from the shadow's for-result
        // queue rather than from the plain started-activity queue.
        platform.showSavedGameUI();
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(SnapshotsClient.ACTION_SELECT_SNAPSHOT, started.intent.getAction());
        assertEquals(5, started.intent.getIntExtra("maxSnapshots", 0));
    }

    @Test
    public void remoteConfigServesDefaultsThenFetchedValues() throws Exception {
        // Before any fetch the getters answer from the defaults, and an unknown key reads as an
        // empty string.
        assertEquals(true, platform.getGoogleRemoteConfigBool("ads_enabled"));
        assertEquals(1.0, platform.getGoogleRemoteConfigDouble("ad_revenue_scale"), 0);
        assertEquals(Long.valueOf(1), platform.getGoogleRemoteConfigLong("config_version"));
        assertEquals("defaults", platform.getGoogleRemoteConfigString("config_source"));
        assertEquals("", platform.getGoogleRemoteConfigString("unknown"));

        // The fetch takes its server values from these preferences: "off" then reads as false,
        // while config_version, which is not written, keeps its default of 1, so fetched keys
        // override only the keys they name.
        activity.getSharedPreferences(FetchHandler.SERVER_PREFS, Context.MODE_PRIVATE).edit()
                .putString("config_source", "server").putString("ads_enabled", "off").commit();
        platform.remoteConfigFetchAndActivate();
        awaitFetches(1);
        assertEquals("server", platform.getGoogleRemoteConfigString("config_source"));
        assertEquals(false, platform.getGoogleRemoteConfigBool("ads_enabled"));
        assertEquals(Long.valueOf(1), platform.getGoogleRemoteConfigLong("config_version"));
    }

    @Test
    public void fetchWithinMinimumIntervalKeepsValuesUnlessIntervalIsZero() throws Exception {
        activity.getSharedPreferences(FetchHandler.SERVER_PREFS, Context.MODE_PRIVATE).edit().putString("config_version", "2").commit();
        platform.remoteConfigFetchAndActivate();
        awaitFetches(1);
        // The second fetch falls inside the minimum fetch interval, so it still reports completion
        // but leaves config_version at 2.
        activity.getSharedPreferences(FetchHandler.SERVER_PREFS, Context.MODE_PRIVATE).edit().putString("config_version", "3").commit();
        platform.remoteConfigFetchAndActivate();
        awaitFetches(2);
        assertEquals(Long.valueOf(2), platform.getGoogleRemoteConfigLong("config_version"));

        // A minimum interval of 0 in the metadata preferences lets the third fetch through, and
        // the 3 written earlier becomes active.
        activity.getSharedPreferences("remote_config_metadata", Context.MODE_PRIVATE).edit()
                .putLong("minimum_fetch_interval_in_seconds", 0).commit();
        platform.remoteConfigFetchAndActivate();
        awaitFetches(3);
        assertEquals(Long.valueOf(3), platform.getGoogleRemoteConfigLong("config_version"));
    }

    @Test
    public void withoutClientRemoteConfigIsEmptyAndFetchCompletesAtOnce() {
        // With no client every getter gives its empty value and the fetch reports completion
        // synchronously, which is why no awaitFetches call is needed here.
        RemoteConfigHolder.remoteConfig = null;
        assertEquals(false, platform.getGoogleRemoteConfigBool("ads_enabled"));
        assertEquals("", platform.getGoogleRemoteConfigString("config_source"));
        platform.remoteConfigFetchAndActivate();
        assertEquals(1, CallNative.callsOf("nativeRemoteConfigFetchComplete").size());
    }

    @Test
    public void evaluateRunsReviewFlowOrFallsBackToOwnStorePage() {
        // No store package is installed yet, so the fallback opens the store page of this app's
        // own package.
        platform.showEvaluate();
        Intent fallback = shadowOf(activity).getNextStartedActivity();
        assertEquals("market://details?id=" + activity.getPackageName(), fallback.getDataString());

        installStore();
        platform.showEvaluate();
        // The review flow answers through the main looper, and idling it runs the posted work so
        // that the review intent has been started before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent review = shadowOf(activity).getNextStartedActivity();
        assertEquals(ReviewRequest.ACTION_REVIEW, review.getAction());
        assertEquals(activity.getPackageName(), review.getStringExtra("package_name"));
    }

    @Test
    public void marketCommandsOpenStorePageOfPackage() {
        platform.showMarket("com.example.game");
        assertEquals("market://details?id=com.example.game", shadowOf(activity).getNextStartedActivity().getDataString());

        // While the store has no launcher activity, this command opens the web store URL with a
        // referrer appended.
        platform.showMarketForBulldog("com.example.game");
        assertEquals("http://play.google.com/store/apps/details?id=com.example.game&referrer=pid%3Dpush",
                shadowOf(activity).getNextStartedActivity().getDataString());

        installStore();
        ResolveInfo launcher = new ResolveInfo();
        launcher.activityInfo = new ActivityInfo();
        launcher.activityInfo.packageName = "com.android.vending";
        launcher.activityInfo.name = "com.android.vending.Main";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_MAIN)
                .addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.android.vending"), launcher);
        // Now that the store has a launcher activity, the same command uses a market URI with the
        // referrer and targets the store's URL handler activity directly.
        platform.showMarketForBulldog("com.example.game");
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals("market://details?id=com.example.game&referrer=pid%3Dpush", store.getDataString());
        assertEquals("com.google.android.finsky.activities.LaunchUrlHandlerActivity",
                store.getComponent().getClassName());
    }
}
