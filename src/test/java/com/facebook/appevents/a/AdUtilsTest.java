/*
 * Tests that AdUtils forwards activity lifecycle calls and back presses to the platform and slot
 * adapters the game set up. Each anonymous adapter records only the callbacks it overrides, so the
 * recorded list shows which adapter received each call and in what order.
 */
package com.facebook.appevents.a;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.facebook.appevents.a.adapter.AdAdapter;
import com.facebook.appevents.a.adapter.AdPlatformAdapter;
import com.facebook.appevents.a.cfg.AdPlatform;
import com.facebook.appevents.a.cfg.AdType;

import java.util.ArrayList;
import java.util.List;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdUtilsTest {
    private final List<String> seen = new ArrayList<>();
    /**
     * The slot reads this on every back press, so the test can flip the answer between calls.
     */
    private boolean consumeBack;
    private AdPlatformAdapter platform;
    private AdAdapter slot;

    @Test
    public void lifecycleAndBackReachTheAdaptersTheGameSetUp() {
        Activity activity = Robolectric.buildActivity(Cocos2dxActivity.class).setup().get();
        AdUtils.setActivity(activity);
        platform = new AdPlatformAdapter() {
            @Override public void onPause() { seen.add("platform pause"); }
            @Override public void onStop() { seen.add("platform stop"); }
        };
        platform.init(AdUtils.activity, AdPlatform.Admob.getPlatform(), "");
        slot = new AdAdapter() {
            @Override public void onResume() { seen.add("slot resume"); }
            @Override public void onStop() { seen.add("slot stop"); }
            @Override public boolean onBackPressed() { return consumeBack; }
        };
        slot.init(AdUtils.activity, "k", "id", AdType.Admob_Video.getType());
        // onStart reaches neither adapter and onResume reaches only the slot, because the
        // anonymous classes override nothing else.
        AdUtils.onStart();
        AdUtils.onResume();
        AdUtils.onPause();
        AdUtils.onStop();
        // Pause reaches only the platform; on stop the platform is called before the slot.
        assertEquals(List.of("slot resume", "platform pause", "platform stop", "slot stop"), seen);
        assertSame(activity, AdUtils.activity);
        // AdUtils reports a back press as consumed only when the slot's onBackPressed returns
        // true.
        assertFalse(AdUtils.onBackPressed());
        consumeBack = true;
        assertTrue(AdUtils.onBackPressed());
        // The ad layer outlives this test: later tests' back presses must not be consumed here.
        consumeBack = false;
    }
}
