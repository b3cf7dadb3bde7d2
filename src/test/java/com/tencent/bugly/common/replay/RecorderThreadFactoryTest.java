/*
 * Checks two helpers of the replay recorder. The thread factory names its threads with a counter
 * starting at 0 and marks each one a daemon. MainLooperHandler runs posted blocks on whatever
 * looper it was given rather than on the main one.
 */
package com.tencent.bugly.common.replay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import com.tencent.bugly.common.replay.tool.MainLooperHandler;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class RecorderThreadFactoryTest {

    @Test
    public void threadsAreNumberedDaemons() {
        RecorderThreadFactory factory = new RecorderThreadFactory();
        Thread first = factory.newThread(() -> { });
        Thread second = factory.newThread(() -> { });
        // The counter advances once per newThread call, so the first thread gets suffix 0 and the
        // second gets 1.
        assertEquals("BuglyWindowRecorder-0", first.getName());
        assertEquals("BuglyWindowRecorder-1", second.getName());
        assertTrue(first.isDaemon() && second.isDaemon());
    }

    @Test
    public void mainLooperHandlerPostsOnTheGivenLooper() throws Exception {
        HandlerThread thread = new HandlerThread("worker");
        thread.start();
        Looper looper = thread.getLooper();
        AtomicReference<Looper> ranOn = new AtomicReference<>();
        CountDownLatch done = new CountDownLatch(1);
        new MainLooperHandler(looper).post(() -> {
            ranOn.set(Looper.myLooper());
            done.countDown();
            // The posted block is a Kotlin function type, so the Java lambda has to return
            // Unit.INSTANCE.
            return kotlin.Unit.INSTANCE;
        });
        // Draining the main looper first shows the block does not depend on it. The latch then
        // waits up to five seconds for the worker thread to run it, and the recorded looper must
        // be the worker's.
        ShadowLooper.idleMainLooper();
        new Handler(looper).post(() -> { });
        assertTrue(done.await(5, TimeUnit.SECONDS));
        assertEquals(looper, ranOn.get());
        thread.quitSafely();
    }
}
