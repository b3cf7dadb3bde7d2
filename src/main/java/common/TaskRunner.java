/*
 * Runs one platform command per instance against the activity the engine holds when run is called.
 * Kind 0 builds a prompt whose confirm button runs a kind 1 task inline. Kind 1 tries the
 * maker-specific screen that autoStartSettings picks and falls back to this app's details page.
 * Kind 2 blocks on the advertising-id lookup. It then hands the id to NetworkMonitor, AdLogger and
 * native code in turn.
 */
package common;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import network.NetworkMonitor;
import org.cocos2dx.lib.Cocos2dxHelper;
import utils.AdLogger;

/**
 * The platform commands' tasks, by kind: 0 the auto-start prompt (its button opens the settings of
 * kind 1; its text is getAutoStartGuideText's steps for this device's maker), 1 the maker's
 * auto-start settings, 2 fetching the advertising id (on a background thread), 3 the privacy
 * settings, 4 this app's system settings.
 */
public class TaskRunner implements Runnable {
    private final int kind;

    public TaskRunner(int kind) {
        this.kind = kind;
    }

    @Override
    public void run() {
        // The activity is read on every run, so a task built earlier still uses the current
        // activity.
        Activity activity = Cocos2dxHelper.getActivity();
        switch (kind) {
            case 0:
                // The negative button has no listener of its own, so tapping it only closes the
                // dialog.
                new AlertDialog.Builder(activity)
                        .setTitle("开启自启动")
                        .setMessage(platform.getAutoStartGuideText())
                        .setPositiveButton("去设置", (dialog, which) -> new TaskRunner(1).run())
                        .setNegativeButton("取消", null)
                        .show();
                break;
            case 1:
                // null means the maker has no known auto-start screen, so the app details page
                // opens directly.
                Intent autoStart = autoStartSettings();
                try {
                    // A named component can be absent on some builds of a maker's system. In that
                    // case startActivity throws ActivityNotFoundException and the catch opens the
                    // app details page instead.
                    activity.startActivity(autoStart != null ? autoStart : appSettings(activity));
                } catch (ActivityNotFoundException e) {
                    activity.startActivity(appSettings(activity));
                }
                break;
            case 2:
                try {
                    // getAdvertisingIdInfo blocks on Play services and may not be called on the
                    // main thread.
                    String googleId = AdvertisingIdClient.getAdvertisingIdInfo(activity).getId();
                    NetworkMonitor.googleId = googleId;
                    AdLogger.putString("return_googleId", googleId);
                    CallNative.nativeBulldogRequestInterstitialAdMapCallback(googleId);
                } catch (Exception e) {
                    AdLogger.logError("advertising id: " + e);
                }
                break;
            case 3:
                activity.startActivity(new Intent(Settings.ACTION_PRIVACY_SETTINGS));
                break;
            case 4:
                activity.startActivity(appSettings(activity));
                break;
        }
    }

    /**
     * Points system settings at this app through a package: URI built from the activity's package
     * name.
     */
    private static Intent appSettings(Activity activity) {
        return new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", activity.getPackageName(), null));
    }

    /** The auto-start screen of the makers isAutoStartPermissionNeeded names; null for other makers. */
    private static Intent autoStartSettings() {
        // Both strings are lowercased, so matching ignores case. The branches are tried in order
        // and the first match wins; a manufacturer of "Xiaomi" picks the MIUI security center
        // screen.
        String manufacturer = Build.MANUFACTURER.toLowerCase();
        String brand = Build.BRAND.toLowerCase();
        ComponentName component;
        if (manufacturer.contains("xiaomi")) {
            component = new ComponentName("com.miui.securitycenter",
                    "com.miui.permcenter.autostart.AutoStartManagementActivity");
        } else if (manufacturer.contains("oppo")) {
            component = new ComponentName("com.coloros.safecenter",
                    "com.coloros.safecenter.permission.startup.StartupAppListActivity");
        } else if (manufacturer.contains("vivo")) {
            component = new ComponentName("com.vivo.permissionmanager",
                    "com.vivo.permissionmanager.activity.BgStartUpManagerActivity");
        } else if (manufacturer.contains("letv")) {
            component = new ComponentName("com.letv.android.letvsafe",
                    "com.letv.android.letvsafe.AutobootManageActivity");
        } else if (manufacturer.contains("huawei") || manufacturer.contains("honor") || brand.contains("huawei")) {
            component = new ComponentName("com.huawei.systemmanager",
                    "com.huawei.systemmanager.startupmgr.ui.StartupNormalAppListActivity");
        } else {
            return null;
        }
        return new Intent().setComponent(component);
    }
}
