/*
 * Runs one step per instance, chosen by the taskId fixed at construction; most cases call a single
 * static method, while a few work directly on shared static state. Case 21 loads a stored pattern
 * and version into hc.a_2. Cases 25 and 26 hand the crash-log entries held in o_2.b to o_2.c and
 * then reset o_2.b, and case 28 stores a new random id. The only state an instance holds is
 * taskId.
 */
package tasks;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.amazon.device.ads.DtbDeviceRegistration;
import com.applovin.impl.n7_2;
import com.facebook.appevents.AnalyticsUserIDStore;
import com.facebook.appevents.AppEventQueue;
import com.facebook.appevents.AppEventsLoggerImpl;
import com.facebook.appevents.UserDataStore;
import com.facebook.appevents.b.AdSourceUtils;
import com.facebook.appevents.iap.InAppPurchaseActivityLifecycleTracker$initializeIfNotInitialized$2;
import com.facebook.appevents.internal.ActivityLifecycleTracker;
import com.facebook.appevents.ml.ModelManager;
import com.facebook.appevents.suggestedevents.SuggestedEventsManager;
import com.ironsource.re_2;
import com.belvalix.iap.IAPJniHelper;
import com.tencent.bugly.common.network.NetworkWatcher$netStatusReceive$1;
import com.tiktok.appevents.j_2;
import com.tiktok.appevents.k_2;
import com.tiktok.appevents.m_2;
import com.tiktok.appevents.n_2;
import com.tiktok.appevents.o_2;
import com.tiktok.appevents.p_2;
import com.tiktok.appevents.u_2;

import fh.l_2;

import java.io.File;
import java.io.FileInputStream;
import java.util.Iterator;
import java.util.UUID;

import lc.f;

/**
 * Runs one of several fixed tasks, selected by {@code taskId}.
 */
public final class TaskRunner implements Runnable {
    /**
     * Values without a case, such as 29 or -1, run lc.c_2.d(), while 4 runs nothing.
     */
    public final int taskId;

    public TaskRunner(int taskId) {
        this.taskId = taskId;
    }

    /**
     * The source argument is ignored; the instance always gets task 4, which does nothing.
     */
    public TaskRunner(bi.p_2 source) {
        this(4);
    }


    private void noOp() {
    }

    @Override
    public void run() {
        switch (taskId) {
            case 0:
                ModelManager.c();
                break;
            case 1:
                ModelManager.b();
                break;
            case 2:
                ModelManager.a();
                break;
            case 3:
                SuggestedEventsManager.a();
                break;
            // Case 5 has no break and falls into case 4, whose break ends the switch, so its only
            // effect is DtbDeviceRegistration.a().
            case 5:
                DtbDeviceRegistration.a();
            case 4:
                break;
            case 6:
                n7_2.c();
                break;
            case 7:
                AnalyticsUserIDStore.a();
                break;
            case 8:
                AppEventQueue.f();
                break;
            case 9:
                AppEventQueue.c();
                break;
            case 10:
                AppEventsLoggerImpl.Companion.a();
                break;
            case 11:
                UserDataStore.c();
                break;
            case 12:
                AdSourceUtils.b();
                break;
            case 13:
                AdSourceUtils.c();
                break;
            case 14:
                InAppPurchaseActivityLifecycleTracker$initializeIfNotInitialized$2.a();
                break;
            case 15:
                InAppPurchaseActivityLifecycleTracker$initializeIfNotInitialized$2.b();
                break;
            case 16:
                ActivityLifecycleTracker.e();
                break;
            case 17:
                ActivityLifecycleTracker.a();
                break;
            case 18:
                re_2.g();
                break;
            case 19:
                IAPJniHelper.nativeOnProductInfoSyncFinished();
                break;
            case 20:
                NetworkWatcher$netStatusReceive$1.a();
                break;
            case 21:
                PackageManager packageManager = lc.c_2.a;
                try {
                    Context context = ec.c_2.c();
                    l_2 logger = f.a;
                    SharedPreferences sharedPreferences = null;
                    // A failure to open the preferences is swallowed and leaves sharedPreferences
                    // null; the read below then throws, and the outer catch leaves hc.a_2
                    // unchanged.
                    try {
                        sharedPreferences = context.getApplicationContext().getSharedPreferences("com.tiktok.sdk.keystore", Context.MODE_PRIVATE);
                    } catch (Throwable ignored) {
                    }
                    // Missing keys give version 0 and a null list.
                    int version = sharedPreferences.getInt("com.tiktok.sdk.anonymousId.version", 0);
                    String idList = sharedPreferences.getString("com.tiktok.sdk.anonymousId.list", null);
                    // A null or empty list yields no config, so hc.a_2 keeps its earlier values;
                    // for example, a null list gives a null targetConfig and nothing is assigned.
                    hc.b_2 targetConfig = TextUtils.isEmpty(idList) ? null : new hc.b_2();
                    if (targetConfig != null) {
                        targetConfig.a = version;
                        targetConfig.b = idList;
                        if (TextUtils.isEmpty(idList)) {
                            targetConfig.b = "([a-zA-Z0-9._-]+@[a-zA-Z0-9._-]+\\.[a-zA-Z0-9._-]+)|(\\+?0?86-?)?1[3-9]\\d{9}|(\\+\\d{1,2}\\s?)?\\(?\\d{3}\\)?[\\s.-]?\\d{3}[\\s.-]?\\d{4}";
                        }
                    }
                    // Both static fields change together, and only when a non-empty list was read.
                    if (targetConfig != null && !TextUtils.isEmpty(targetConfig.b)) {
                        hc.a_2.l = targetConfig.a;
                        hc.a_2.k = targetConfig.b;
                    }
                } catch (Throwable ignored) {
                }
                break;
            case 22:
                lc.c_2.e();
                break;
            case 23:
                k_2.b();
                break;
            case 24:
                p_2.a();
                break;
            case 25:
                n_2 crashLog = new n_2();
                Context crashContext = ec.c_2.c();
                // try-with-resources closes the stream; a missing file or parse error is swallowed
                // and leaves crashLog as the empty n_2 created above.
                try (FileInputStream input = crashContext.openFileInput("tt_crash_log")) {
                    crashLog = u_2.O(input);
                } catch (Exception ignored) {
                }
                // A null result from u_2.O skips both merging and deleting; otherwise the stored
                // entries join o_2.b.b and the file is removed, so a later run does not read them
                // again.
                if (crashLog != null) {
                    o_2.b.b.addAll(crashLog.b);
                    try {
                        File file = new File(ec.c_2.c().getFilesDir(), "tt_crash_log");
                        if (file.exists()) {
                            file.delete();
                        }
                    } catch (Exception ignored) {
                    }
                }
                // o_2.b is replaced by the result of o_2.b(o_2.b), that result goes to o_2.c, and
                // a fresh empty n_2 then takes its place.
                o_2.c(o_2.b = o_2.b(o_2.b));
                o_2.b = new n_2();
                break;
            case 26:
                // Logs the b field of each pending entry, then hands the whole o_2.b to o_2.c and
                // starts a new empty one.
                Iterator<m_2> it = o_2.b.b.iterator();
                while (it.hasNext()) {
                    o_2.a.d("persistToFile %s", it.next().b);
                }
                o_2.c(o_2.b);
                o_2.b = new n_2();
                break;
            case 27:
                j_2.a(null);
                break;
            case 28:
                PackageManager packageManager2 = lc.c_2.a;
                try {
                    // Each run replaces lc.c_2.d_3 with a fresh random UUID string; if that fails,
                    // the error is ignored and the old value stays.
                    lc.c_2.d_3 = UUID.randomUUID().toString();
                } catch (Throwable ignored) {
                }
                break;
            default:
                lc.c_2.d();
                break;
        }
    }
}
