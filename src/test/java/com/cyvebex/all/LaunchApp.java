package com.cyvebex.all;

import android.content.Intent;

import common.CallNative;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The start command (README): Android's launch of the manifest's launcher activity, under
 * Robolectric with the stand-ins from stubs/, then what the app sent to the native game.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchApp {

    @Test
    public void launch() {
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        ActivityController<RedActivity> controller = Robolectric.buildActivity(RedActivity.class, launcher).setup();
        // The game reports that it has launched, then the user leaves the app.
        common.platform.setGameLaunchFinished();
        controller.pause().stop();
        RedActivity activity = controller.get();
        System.out.println("Launched " + activity.getComponentName().flattenToShortString()
                + "; calls to the native game:");
        synchronized (CallNative.calls) {
            for (Object[] call : CallNative.calls) {
                System.out.println("  " + call[0] + Arrays.deepToString(Arrays.copyOfRange(call, 1, call.length)));
            }
        }
    }
}
