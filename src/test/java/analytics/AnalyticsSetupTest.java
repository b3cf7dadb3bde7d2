package analytics;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.adjust.sdk.Adjust;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import utils.AdLogger;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsSetupTest {
    @Test
    public void activityResumeAndPauseReachAdjust() {
        AdLogger.context = RuntimeEnvironment.getApplication();
        AnalyticsSetup.start();
        AnalyticsSetup.start();
        ActivityController<Cocos2dxActivity> controller = Robolectric.buildActivity(Cocos2dxActivity.class).setup();
        assertTrue(Adjust.resumed);
        controller.pause();
        assertFalse(Adjust.resumed);
    }
}
