/*
 * Exercises the static platform bridge of the game under Robolectric. Native callbacks are
 * captured in CallNative.calls and checked per method name, while Android services are inspected
 * through shadows. setUp binds platform, AdLogger and DialogText to a fresh activity. It also
 * resets the static launch and force-update flags, the saved advertising id, the
 * scheduled-notification map and the call log, since those survive from one test to the next.
 */
package common;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;

import java.io.File;
import java.nio.file.Files;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import network.NetworkMonitor;
import update.DialogText;
import utils.AdLogger;
import utils.NotificationScheduler;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowEnvironment;

/** Messaging, notifications, key-value store, device and app control. */
@RunWith(RobolectricTestRunner.class)
public class DevicePlatformTest {
    /**
     * These permission strings are granted to or denied on the shadow application inside
     * individual tests.
     */
    private static final String POST = "android.permission.POST_NOTIFICATIONS";
    private static final String WRITE = "android.permission.WRITE_EXTERNAL_STORAGE";
    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Cocos2dxActivity.class).setup().get();
        platform.init(activity);
        AdLogger.context = activity;
        DialogText.activity = activity;
        // Tests call setGameLaunchFinished themselves. While this flag is false, messages are
        // dropped and notification clicks are held.
        platform.mIsGameLaunchFinished = false;
        // Reset so that forceUpdateGame can open its link again in each test.
        platform.isForceUpdateGame = false;
        platform.processPendingNotificationIfNeeded();
        NetworkMonitor.googleId = "";
        NotificationScheduler.notifications.clear();
        CallNative.calls.clear();
    }

    /**
     * The main looper is idled before the click so the shown dialog's buttons exist. It is idled
     * again afterwards so that any work the click posts, such as starting an activity or
     * dismissing, has run before the test asserts.
     */
    private static void click(AlertDialog dialog) {
        shadowOf(Looper.getMainLooper()).idle();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void messagesReachTheGameOnlyAfterLaunch() {
        // Sent before launch finishes and not queued, so only the later message reaches
        // nativeSendMessage2Cpp.
        platform.SendMessage2Cpp("Game", "early");
        platform.setGameLaunchFinished();
        platform.SendMessage2Cpp("Game", "hello");
        List<Object[]> sent = CallNative.callsOf("nativeSendMessage2Cpp");
        assertEquals(1, sent.size());
        assertArrayEquals(new Object[] {"Game", "hello"}, sent.get(0));
    }

    @Test
    public void aClickBeforeLaunchIsHeldAndDeliveredOnce() {
        // The integer level extra is absent from the delivered map, which holds just reward=gems
        // with its user_data_ prefix removed.
        platform.handleNotificationIntent(new Intent().putExtra("notification_id", "n1")
                .putExtra("user_data_reward", "gems").putExtra("user_data_level", 3));
        assertTrue(CallNative.callsOf("nativeOnNotificationClicked").isEmpty());
        platform.setGameLaunchFinished();
        // The held click is delivered here. The second intent arrives after launch and goes
        // straight through, giving exactly two clicks in order.
        platform.processPendingNotificationIfNeeded();
        platform.handleNotificationIntent(new Intent().putExtra("notification_id", "n2"));
        List<Object[]> clicks = CallNative.callsOf("nativeOnNotificationClicked");
        assertEquals(2, clicks.size());
        assertArrayEquals(new Object[] {"n1", Collections.singletonMap("reward", "gems")}, clicks.get(0));
        assertEquals("n2", clicks.get(1)[0]);
    }

    @Test
    public void scheduledNotificationsAreStoredQueriedAndCancelled() {
        long before = System.currentTimeMillis();
        // The arguments are icon, title, body, delay in seconds, repeat interval and user data.
        // The reported trigger time is at least 60 × 1000 ms after the call.
        platform.scheduleNotification("icon", "Daily", "Come back", 60, 0, Collections.singletonMap("id", "daily"));
        platform.scheduleNotification("icon", "Weekly", "Bonus", 10, 3600, Collections.singletonMap("id", "weekly"));
        platform.queryNotification("daily");
        platform.queryNotification("none");
        List<Object[]> found = CallNative.callsOf("nativeQueryNotificationResult");
        // A query result holds the found flag, id, title, body and trigger time. An unknown id
        // yields false as its first element.
        assertArrayEquals(new Object[] {true, "daily", "Daily", "Come back"}, java.util.Arrays.copyOf(found.get(0), 4));
        assertTrue((long) found.get(0)[4] >= before + 60000);
        assertEquals(false, found.get(1)[0]);
        platform.queryAllNotifications();
        CallNative.NotificationData[] all = (CallNative.NotificationData[]) CallNative.callsOf("nativeQueryAllNotificationsResult").get(0)[0];
        Map<String, String> titles = new HashMap<>();
        for (CallNative.NotificationData data : all) {
            titles.put(data.id, data.title + "/" + data.repeatInterval + "/" + data.repeatType);
        }
        // An interval of 0 is reported with repeat type 2, and an interval of 3600 with repeat
        // type 1.
        assertEquals("Daily/0/2", titles.get("daily"));
        assertEquals("Weekly/3600/1", titles.get("weekly"));
        ShadowAlarmManager alarms = shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE));
        // Each scheduled notification owns one alarm, so cancelling by id removes exactly one
        // alarm and one map entry. Cancelling all clears both.
        assertEquals(2, alarms.getScheduledAlarms().size());
        platform.cancelNotification("daily");
        assertEquals(1, alarms.getScheduledAlarms().size());
        assertEquals(Collections.singleton("weekly"), NotificationScheduler.notifications.keySet());
        platform.cancelAllNotifications();
        assertEquals(0, alarms.getScheduledAlarms().size());
        assertTrue(NotificationScheduler.notifications.isEmpty());
    }

    @Test
    public void aDueNotificationIsPostedAndItsClickReachesTheGame() {
        Map<String, String> userData = new HashMap<>();
        userData.put("id", "daily");
        userData.put("reward", "gems");
        platform.scheduleNotification("icon", "Daily", "Come back", 60, 0, userData);
        ShadowAlarmManager alarms = shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE));
        // Firing the alarm and draining the looper posts the notification and removes it from the
        // pending map. Its content intent, fed back after launch, delivers the whole user data
        // map, id included.
        alarms.fireAlarm(alarms.getScheduledAlarms().get(0));
        shadowOf(Looper.getMainLooper()).idle();
        Notification posted = shadowOf((NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().get(0);
        assertEquals("Daily", posted.extras.getString(Notification.EXTRA_TITLE));
        assertTrue(NotificationScheduler.notifications.isEmpty());
        platform.setGameLaunchFinished();
        platform.handleNotificationIntent(shadowOf(posted.contentIntent).getSavedIntent());
        assertArrayEquals(new Object[] {"daily", userData}, CallNative.callsOf("nativeOnNotificationClicked").get(0));
    }

    @Test
    public void notificationPermissionIsReportedGrantedAndDenied() {
        ShadowApplication app = shadowOf(activity.getApplication());
        // Four calls yield three results, so one of them reports nothing at once. The check after
        // denial reports false, and the system permission request carries code 9001.
        app.grantPermissions(POST);
        platform.requestNotificationPermission();
        platform.checkNotificationPermission();
        app.denyPermissions(POST);
        platform.requestNotificationPermission();
        platform.checkNotificationPermission();
        List<Object[]> results = CallNative.callsOf("nativeNotificationPermissionResult");
        assertEquals(3, results.size());
        assertArrayEquals(new Object[] {false}, results.get(2));
        assertEquals(9001, shadowOf(activity).getLastRequestedPermission().requestCode);
    }

    @Test
    public void keyValuesRoundTripWithDefaults() {
        platform.setBoolForKey("music", true);
        platform.setIntForKey("coins", 7);
        // 5,000,000,000 is outside int range, so this checks that the long store keeps the full
        // value.
        platform.setLongForKey("played", 5000000000L);
        platform.setLongForKey("days", 3);
        platform.setStringForKey("name", "ann");
        assertTrue(platform.getBoolForKey("music"));
        assertEquals(7, platform.getIntForKey("coins"));
        assertEquals(5000000000L, platform.getLongForKey("played"));
        assertEquals(3, platform.getLongForKey("days", 0));
        assertEquals("ann", platform.getStringForKey("name"));
        // Missing keys give false, 0L or the empty string, or the default passed in, as with 9.
        assertFalse(platform.getBoolForKey("absent"));
        assertEquals(9, platform.getIntForKey("absent", 9));
        assertEquals(0L, platform.getLongForKey("absent"));
        assertEquals("", platform.getStringForKey("absent"));
    }

    @Test
    public void legacyEntriesGoToTheGameByType() {
        // Five legacy entries are written to "Cocos2dxPrefsFile", a different file from the
        // "Cocos2dxPrefsFiles" one the backup test uses.
        activity.getSharedPreferences("Cocos2dxPrefsFile", Context.MODE_PRIVATE).edit().putInt("coins", 5).putString("name", "ann")
                .putFloat("volume", 0.5f).putBoolean("music", true).putLong("skipped", 1L).commit();
        platform.convertOldKVData();
        // The long entry produces no call, so the int, string, float and bool entries account for
        // the four native calls.
        assertEquals(4, CallNative.calls.size());
        assertArrayEquals(new Object[] {"coins", 5}, CallNative.callsOf("nativeConvertOldKVDataInt").get(0));
        assertArrayEquals(new Object[] {"name", "ann"}, CallNative.callsOf("nativeConvertOldKVDataString").get(0));
        assertArrayEquals(new Object[] {"volume", 0.5f}, CallNative.callsOf("nativeConvertOldKVDataFloat").get(0));
        assertArrayEquals(new Object[] {"music", true}, CallNative.callsOf("nativeConvertOldKVDataBool").get(0));
    }

    @Test
    public void thePrefsFileIsBackedUpThenRestoredOrDiscarded() throws Exception {
        activity.getSharedPreferences("Cocos2dxPrefsFiles", Context.MODE_PRIVATE).edit().putInt("level", 3).commit();
        File file = new File(platform.getUserDefaultFilePath() + "Cocos2dxPrefsFiles.xml");
        File backup = new File(file.getPath() + "_backup");
        // prepareReloadUserDefault moves the XML file to a _backup sibling. A failed write moves
        // the backup back intact with the stored level. A successful write deletes the backup.
        assertTrue(platform.prepareReloadUserDefault());
        assertTrue(backup.exists());
        assertFalse(file.exists());
        platform.wroteToUserDefaultFileFailed();
        assertFalse(backup.exists());
        assertTrue(new String(Files.readAllBytes(file.toPath())).contains("\"level\" value=\"3\""));
        platform.prepareReloadUserDefault();
        platform.wroteToUserDefaultFileSuccess();
        assertFalse(backup.exists());
    }

    @Test
    public void deviceAndAppInformation() throws Exception {
        PackageInfo info = shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName());
        // 1500 ms of install time is reported as 1.5, so the value is in seconds.
        info.firstInstallTime = 1500;
        info.versionCode = 42;
        ShadowBuild.setVersionRelease("15");
        ShadowBuild.setModel("Pixel 9");
        ShadowBuild.setManufacturer("Google");
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        // Memory is reported in MiB with the fraction cut off. 8,052,000,000 / 1,048,576 ≈ 7678.98
        // gives 7678, and 2 << 30 bytes gives exactly 2048.
        memory.totalMem = 8_052_000_000L;
        memory.availMem = 2L << 30;
        shadowOf((ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memory);
        assertEquals(1.5, platform.getInstallTime(), 0);
        assertEquals(42, platform.getAppVersion());
        assertEquals(activity.getPackageName(), platform.getPackageName());
        // Each call makes a new random id.
        assertNotEquals(platform.getRandomUUID(), platform.getRandomUUID());
        assertEquals(Calendar.getInstance().get(Calendar.HOUR_OF_DAY), platform.getLocalTimeZoneHour());
        assertEquals(Locale.getDefault().getCountry(), platform.getDeviceCountryCode());
        assertEquals(Locale.getDefault().getLanguage(), platform.getDeviceLanguage());
        // The API level comes from the SDK the runner emulates, not from the release string set
        // above.
        assertEquals(35, platform.getAndroidAPIVersion());
        assertEquals("Pixel 9", platform.getDeviceName());
        assertEquals("15", platform.getAndroidVersion());
        // The server-to-server agent string is assembled from the release "15", the default
        // locale, and the model and manufacturer set above.
        assertEquals("AdMob/7.10.1 (Android 15 ; en-US Pixel 9 ; Google;)", platform.getGoogleS2SAgent());
        assertEquals(System.getProperty("http.agent"), platform.getHttpUserAgent());
        assertEquals(activity.getDataDir() + "/shared_prefs/", platform.getUserDefaultFilePath());
        assertEquals(7678, platform.getTotalMemory());
        assertEquals(2048, platform.getAvailableMemory());
        assertFalse(platform.isInstalledApp("com.example.absent"));
        assertTrue(platform.isNetworkAvailable());
        // With no active network info the check reports offline.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertFalse(platform.isNetworkAvailable());
    }

    @Test
    @Config(qualifiers = "w640dp-h360dp-land-mdpi")
    public void screenResolutionAndOrientation() {
        // At mdpi one dp is one pixel, so the 640dp by 360dp landscape qualifier gives "640x360"
        // and orientation "H".
        assertEquals("640x360", platform.getDeviceResolution());
        assertEquals("H", platform.getScreenOrientation());
    }

    @Test
    public void countryIsTheServersUnlessEmptyOrInvalid() {
        // The country saved from the server wins. The invalid marker or an empty value falls back
        // to the device locale's country.
        AdLogger.putString("returnCountry", "BR");
        assertEquals("BR", platform.getCountryCode());
        AdLogger.putString("returnCountry", NetworkMonitor.invalidCountry);
        assertEquals(Locale.getDefault().getCountry(), platform.getCountryCode());
        AdLogger.putString("returnCountry", "");
        assertEquals(Locale.getDefault().getCountry(), platform.getCountryCode());
    }

    @Test
    public void sharedDeviceIdByStorageAndPermission() throws Exception {
        // With storage removed no file is used, so each call returns a fresh id.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        String unmounted = platform.getLocalSharedDeviceId();
        assertNotEquals(unmounted, platform.getLocalSharedDeviceId());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(activity.getApplication()).grantPermissions(WRITE);
        File shared = new File(Environment.getExternalStorageDirectory(), "game_share_info_id.txt");
        // The file is deleted first so the id below is created and written rather than read from
        // an earlier run.
        shared.delete();
        String made = platform.getLocalSharedDeviceId();
        assertEquals(made, new String(Files.readAllBytes(shared.toPath())));
        assertEquals(made, platform.getLocalSharedDeviceId());
        // The created id is also mirrored into AdLogger under diu_did_21038.
        assertEquals(made, AdLogger.getString("diu_did_21038"));
        shadowOf(activity.getApplication()).denyPermissions(WRITE);
        // With write permission denied the id is empty, and a permission request with code 1 is
        // issued.
        assertEquals("", platform.getLocalSharedDeviceId());
        assertEquals(1, shadowOf(activity).getLastRequestedPermission().requestCode);
        // Once this user-permission key is set to 1, the call returns a new non-empty id that
        // differs from the one in the file.
        platform.setIntForKey(platform.SP_KEY_UserPermission_WriteExternalStorage, 1);
        String refused = platform.getLocalSharedDeviceId();
        assertTrue(!refused.isEmpty() && !refused.equals(made));
    }

    @Test
    public void aesOutputIsStableAndNotTheInput() {
        // The encryption is deterministic: the same input gives the same output, and null gives
        // null.
        String encrypted = platform.getStringForAES("{\"coins\":5}");
        assertNotEquals("{\"coins\":5}", encrypted);
        assertEquals(encrypted, platform.getStringForAES("{\"coins\":5}"));
        assertNull(platform.getStringForAES(null));
    }

    @Test
    public void advertisingIdIsSentSavedOrFetched() throws Exception {
        AdLogger.putString("return_googleId", "saved-id");
        // A saved id is sent to the game at once.
        platform.requestDeviceId();
        assertArrayEquals(new Object[] {"saved-id"}, CallNative.callsOf("nativeBulldogRequestInterstitialAdMapCallback").get(0));
        NetworkMonitor.googleId = "";
        AdLogger.putString("return_googleId", "");
        CallNative.calls.clear();
        platform.requestDeviceId();
        // With nothing saved, the id is fetched on another thread. The test polls up to 100 × 50
        // ms = 5 s for the callback, then checks that the fetched id was also saved.
        for (int i = 0; i < 100 && CallNative.calls.isEmpty(); i++) {
            Thread.sleep(50);
        }
        String fetched = (String) CallNative.callsOf("nativeBulldogRequestInterstitialAdMapCallback").get(0)[0];
        assertFalse(fetched.isEmpty());
        assertEquals(fetched, AdLogger.getString("return_googleId"));
    }

    @Test
    public void restartWithoutALaunchIntentDoesNothing() {
        // Removing the launch activity leaves no launch intent, so the restart starts nothing.
        shadowOf(activity.getPackageManager()).removeActivity(new android.content.ComponentName(activity, "com.cyvebex.all.RedActivity"));
        platform.restartApplication(0);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void forceUpdateOpensTheLinkOnce() {
        platform.forceUpdateGame("market://details?id=com.cyvebex.all");
        // Two calls start only one activity. setUp resets isForceUpdateGame, so each test gets its
        // one launch.
        platform.forceUpdateGame("market://details?id=com.cyvebex.all");
        assertEquals("market://details?id=com.cyvebex.all", shadowOf(activity).getNextStartedActivity().getDataString());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void updateDialogsForcedAndNot() {
        // A forced dialog is not cancelable and stays shown after its button opens the link. An
        // optional one has a title and closes on click. The one-argument call with an empty URL
        // shows a dialog titled with the hint text.
        platform.showUpdateGameDialog("https://example.com/update", true);
        AlertDialog forced = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(DialogText.upgradeMessage, shadowOf(forced).getMessage());
        assertFalse(shadowOf(forced).isCancelable());
        click(forced);
        assertEquals("https://example.com/update", shadowOf(activity).getNextStartedActivity().getDataString());
        assertTrue(forced.isShowing());
        platform.showUpdateGameDialog("https://example.com/update", false);
        AlertDialog optional = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(DialogText.titleText, shadowOf(optional).getTitle());
        assertEquals(DialogText.updateMessage, shadowOf(optional).getMessage());
        click(optional);
        assertFalse(optional.isShowing());
        platform.showUpdateGameDialog("");
        assertEquals(DialogText.hintText, shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
    }

    @Test
    public void mailDialogAndSettingsScreens() {
        // The mailto intent carries the address as data and the subject as an extra.
        platform.sendMail("help@example.com", "Hi", "Body");
        Intent mail = shadowOf(activity).getNextStartedActivity();
        assertEquals("mailto:help@example.com", mail.getDataString());
        assertEquals("Hi", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        platform.showDialog("Title", "Message", new String[] {"Yes", "No"});
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Message", shadowOf(dialog).getMessage());
        // The second label of the array becomes the negative button.
        assertEquals("No", dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText());
        platform.jumpToAppSettings();
        // App settings open with a package: URI. Privacy settings use the system action, and the
        // button is reported enabled.
        assertEquals("package:" + activity.getPackageName(), shadowOf(activity).getNextStartedActivity().getDataString());
        platform.showPrivacySettings();
        assertEquals(Settings.ACTION_PRIVACY_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
        assertTrue(platform.isPrivacySettingsButtonEnabled());
    }

    @Test
    public void autoStartByDeviceMaker() {
        // The manufacturer decides the outcome. This one needs auto-start permission, gets its own
        // guide text, and its dialog button opens the maker-specific package checked below. A
        // manufacturer not in that case gets a different guide text and the application details
        // screen.
        ShadowBuild.setManufacturer("Xiaomi");
        assertTrue(platform.isAutoStartPermissionNeeded());
        assertTrue(platform.getAutoStartGuideText().startsWith("小米"));
        platform.showAutoStartPermissionDialog();
        click(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("com.miui.securitycenter", shadowOf(activity).getNextStartedActivity().getComponent().getPackageName());
        ShadowBuild.setManufacturer("Google");
        ShadowBuild.setBrand("google");
        assertFalse(platform.isAutoStartPermissionNeeded());
        assertTrue(platform.getAutoStartGuideText().startsWith("请在手机设置中"));
        platform.openAutoStartSettings();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void engineSwitchesAndLogMode() {
        assertFalse(platform.is3rdAppMusicPlaying());
        // The answer follows whether AudioManager reports music active.
        shadowOf((AudioManager) activity.getSystemService(Context.AUDIO_SERVICE)).setIsMusicActive(true);
        assertTrue(platform.is3rdAppMusicPlaying());
        // setLogMode copies its argument into AdLogger.debug.
        platform.setLogMode(true);
        assertTrue(AdLogger.debug);
        platform.setLogMode(false);
        assertFalse(AdLogger.debug);
    }
}
