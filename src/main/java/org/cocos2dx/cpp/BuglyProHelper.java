/*
 * Starts the Bugly crash-reporting SDK on a background thread and acts as its crash-handling
 * listener. The constructor stores the application context in a static field, and initBuglyProSDK
 * starts the thread. If Bugly.init succeeds, it sets a flag that setUserGroup checks before it
 * sends user data.
 */
package org.cocos2dx.cpp;

import android.app.Activity;
import android.content.Context;

import cb.a_2;

import com.tencent.bugly.library.Bugly;
import com.tencent.bugly.library.BuglyBuilder;

import io.appmetrica.analytics.impl.kp_2;

public class BuglyProHelper implements a_2 {
    private static Context appContext;
    private static volatile boolean isBuglyInited = false;

    public BuglyProHelper(Activity activity) {
        // The context is static, so each new helper replaces the one used by setUserGroup and the
        // init.
        appContext = activity.getApplicationContext();
    }

    public static void setUserGroup(final int group) {
        // Before init succeeds, or when there is no context, the group value is dropped without
        // error.
        if (isBuglyInited && appContext != null) {
            Bugly.putUserData(appContext, "Group", String.valueOf(group));
        }
    }

    public void initBuglyProSDK()
    {
        Thread buglyInitThread = new Thread(new kp_2(this, 22));
        buglyInitThread.start();
    }

    // Entry point run by the init thread's runnable.
    public static void runBuglyInit(BuglyProHelper helper) {
        helper.initBuglyInBackground();
    }

    private void initBuglyInBackground(){
        try {
            BuglyBuilder builder = new BuglyBuilder("YOUR_BUGLY_APP_ID", "YOUR_BUGLY_APP_KEY");
            builder.setServerHostType("https://pro.bugly.qq.com");
            builder.setCrashHandleListener(this);
            Bugly.init(appContext, builder);
            // Set only after Bugly.init returns normally, and volatile so setUserGroup on other
            // threads sees it.
            isBuglyInited = true;
        } catch (Exception e) {
            // Initialization failures are ignored.
        }
    }

    /**
     * The crash callbacks below add no extra message or data, and each of them returns false.
     */
    @Override
    public boolean onCrashHandleEnd(boolean flag) {
        return false;
    }

    @Override
    public void onCrashHandleStart(boolean flag, String type) {

    }

    @Override
    public boolean onCrashSaving(boolean flag, String type, String name, String message, String stack, int code, long time, String userInfo, String appInfo, String threadInfo, String extra) {
        return false;
    }

    @Override
    public String getCrashExtraMessage(boolean flag, String type, String name, String message, int code, long time) {
        return "";
    }

    @Override
    public byte[] getCrashExtraData(boolean flag, String type, String name, String message, int code, long time) {
        return new byte[0];
    }
}
