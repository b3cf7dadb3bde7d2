/*
 * Adapts one small object to many unrelated single-method callback interfaces. Each instance keeps
 * an int kind and a target, and each interface method casts target to the type it needs, then
 * forwards to it or to a static helper. invoke copies event data into analytics or tracking
 * collectors or notifies a PlayerListener, onProgress records download progress, and
 * timeUsToTargetTime maps time to a sample index. A dispatcher works only when the method being
 * called matches the target it was built with; a mismatch fails with ClassCastException at the
 * cast.
 */
package vast.render;

import analytics.AnalyticsCollector;
import analytics.AnalyticsListener;

import android.app.usage.UsageStatsManager;
import android.os.Handler;
import android.view.View;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

import com.chartboost.sdk.impl.bl_2;
import com.chartboost.sdk.impl.l_2;
import com.chartboost.sdk.view.FullscreenAdActivity;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.inmobi.media.B1;
import com.smaato.sdk.core.network.ConnectionStatusWatcher;
import com.smaato.sdk.core.network.NetworkStateMonitor;
import com.yandex.div.core.view2.divs.tabs.DivTabsBinder;
import com.yandex.div.internal.widget.tabs.BaseDivTabbedCardUi;

import config.Settings;
import config.SettingsResult;

import core.Numbers;
import core.TimeConverter;

import decoder.DecoderCounters;

import download.DownloadTask;
import download.ProgressTracker;

import engine.PlayerEngine;

import events.EventInvoker;

import extractor.CaptionReader;
import extractor.SeekTimeConverter;
import extractor.StreamInfo;
import extractor.TrackOutput;

import io.appmetrica.analytics.coreapi.internal.backport.FunctionWithThrowable;
import io.appmetrica.analytics.coreapi.internal.servicecomponents.ActivationBarrierCallback;
import io.appmetrica.analytics.impl.J5;
import io.appmetrica.analytics.impl.d2_2;
import io.appmetrica.analytics.impl.v2_2;
import io.bidmachine.iab.vast.activity.q_2;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import listeners.ListenerEvent;

import media.Clamp;
import media.DataBuffer;
import media.SampleConsumer;

import metadata.MetadataInfo;

import player.base.PlaybackSettings;
import player.base.PlaybackState;
import player.base.PlayerInfo;
import player.base.PlayerListener;
import player.base.TrackState;

import reader.ReaderState;

import receiver.SelectionInfo;

import results.ResultCallback;

import tracking.TrackingCollector;
import tracking.TrackingListener;

import videochanges.VideoChange;

import videoevents.VideoSizeEvent;

/** Routes each callback to the behaviour selected by {@link #kind}. */
public final class CallbackDispatcher
        implements EventInvoker,
                TimeConverter,
                OnSuccessListener,
                SuccessContinuation,
                BaseDivTabbedCardUi.Input,
                bl_2.b_2,
                OnApplyWindowInsetsListener,
                SampleConsumer,
                SeekTimeConverter,
                ActivationBarrierCallback,
                FunctionWithThrowable,
                ListenerEvent,
                ConnectionStatusWatcher.Callback,
                ResultCallback {

    /**
     * Read only by invoke, onSuccess and timeUsToTargetTime, where it picks the branch; the other
     * methods ignore it.
     */
    public final int kind;
    /**
     * Its type must match what the called method casts it to, for example DownloadTask for
     * onProgress or StreamInfo for timeUsToTargetTime.
     */
    public final Object target;

    public CallbackDispatcher(int kind, Object source, Object target) {
        this.kind = kind;
        this.target = target;
    }

    public CallbackDispatcher(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    public CallbackDispatcher(
            Object owner,
            Object value,
            Object target,
            IOException exception,
            boolean suppressed,
            int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void a() {
        FullscreenAdActivity.a((l_2) this.target);
    }

    @Override
    public Object apply(Object arg) {
        return v2_2.c((d2_2) this.target, (UsageStatsManager) arg);
    }

    @Override
    public void onError(Throwable throwable) {}

    /**
     * Writes bytesRead and percent on every call, but posts a handler message only when the total
     * differs from the last one recorded.
     */
    public void onProgress(long totalBytes, long bytesRead) {
        ProgressTracker progressTracker = ((DownloadTask) this.target).progressTracker;
        if (progressTracker != null) {
            // A total of -1 or 0 means the size is unknown, so the percent becomes -1 rather than
            // a division by zero. Example: total 2000 and read 500 give 25.0.
            float progress = (totalBytes == -1L || totalBytes == 0L)
                    ? -1.0F
                    : (bytesRead * 100.0f) / totalBytes;
            progressTracker.progress.bytesRead = bytesRead;
            progressTracker.progress.percent = progress;
            // The first call with a new total, including -1, stores it and notifies. Repeated
            // calls with the same total only update the progress fields.
            if (totalBytes != progressTracker.totalBytes) {
                progressTracker.totalBytes = totalBytes;
                Handler handler = progressTracker.handler;
                if (handler != null) {
                    // Message arguments are ints, so the 64-bit total is split into high and low
                    // halves. Example: 5,000,000,000 gives arg1 1 and arg2 705,032,704, and the
                    // value is recovered as (arg1 << 32) | (arg2 & 0xFFFFFFFFL).
                    handler.obtainMessage(
                                    10,
                                    (int) (totalBytes >> 32),
                                    (int) totalBytes,
                                    progressTracker)
                            .sendToTarget();
                }
            }
        }
    }

    @Override
    public void execute(Object arg) {
        com.google.android.material.datepicker.l_2.a(this, arg);
    }

    @Override
    public List getTabs() {
        return DivTabsBinder.a((ArrayList) this.target);
    }

    @Override
    public void invoke(Object arg) {
        // Cases 1 to 3 need an AnalyticsCollector, 13 to 17 a PlayerListener, and 22, 23 and
        // default a TrackingCollector. Casting through the listener interface to the concrete
        // class means arg must be that exact collector class.
        switch (this.kind) {
            case 1:
                {
                    ((AnalyticsCollector) (AnalyticsListener) arg).selection = (SelectionInfo) this.target;
                    return;
                }
            case 2:
                {
                    DecoderCounters counters = (DecoderCounters) this.target;
                    AnalyticsCollector collector = (AnalyticsCollector) (AnalyticsListener) arg;
                    // Adds rather than assigns, so each delivery of the same counters raises the
                    // collector's totals again.
                    collector.droppedBuffers += counters.droppedBuffers;
                    collector.skippedBuffers += counters.skippedBuffers;
                    return;
                }
            case 3:
                {
                    VideoSizeEvent event = (VideoSizeEvent) this.target;
                    AnalyticsCollector collector = (AnalyticsCollector) (AnalyticsListener) arg;
                    collector.videoInfo = event.videoInfo;
                    return;
                }
            case 13:
                {
                    ((PlayerListener) arg).onStateChanged((PlaybackState) this.target);
                    return;
                }
            case 14:
                {
                    ((PlayerListener) arg).onTracksChanged((TrackState) this.target);
                    return;
                }
            case 15:
                {
                    ((PlayerListener) arg).onMetadataChanged((MetadataInfo) this.target);
                    return;
                }
            case 16:
                {
                    // Reads the engine's state when the event is delivered, not when this
                    // dispatcher was built.
                    PlayerEngine engine = (PlayerEngine) this.target;
                    ((PlayerListener) arg).onStateChanged(engine.info.state);
                    return;
                }
            case 17:
                {
                    ((PlayerListener) arg).onSettingsChanged((PlaybackSettings) this.target);
                    return;
                }
            case 22:
                {
                    VideoChange change = (VideoChange) this.target;
                    TrackingCollector collector = (TrackingCollector) (TrackingListener) arg;
                    collector.videoInfo = change.videoInfo;
                    return;
                }
            case 23:
                {
                    DecoderCounters counters = (DecoderCounters) this.target;
                    TrackingCollector collector = (TrackingCollector) (TrackingListener) arg;
                    collector.droppedBuffers += counters.droppedBuffers;
                    collector.skippedBuffers += counters.skippedBuffers;
                    return;
                }
            // Catches every kind not listed above, so any other kind treats target as a PlayerInfo
            // and arg as a TrackingCollector.
            default:
                {
                    ((TrackingCollector) (TrackingListener) arg).playerInfo = (PlayerInfo) this.target;
                    return;
                }
        }
    }

    @Override
    public void onReady(Object arg) {
        q_2 container = (q_2) this.target;
        Boolean ready = (Boolean) arg;
        container.a();
    }

    @Override
    public WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets) {
        return FullscreenAdActivity.a(
                (FullscreenAdActivity) this.target,
                v,
                insets);
    }

    @Override
    public void onConnectionStateChanged() {
        NetworkStateMonitor.a((NetworkStateMonitor) this.target);
    }

    @Override
    public void onSuccess(Object arg) {
        // Only kind 6 takes the first path. Every other kind casts target to the second helper's
        // type.
        switch (this.kind) {
            case 6:
                com.chartboost.sdk.impl.v2_2.a((SuccessTarget) this.target, arg);
                return;
            default:
                B1.a(
                        (com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ui.rewardedcountdowntimer.n_2)
                                this.target,
                        arg);
        }
    }

    @Override
    public void onWaitFinished() {
        J5.a((J5) this.target);
    }

    @Override
    public Task then(Object arg) {
        Settings settings = (Settings) this.target;
        SettingsResult settingsResult = (SettingsResult) arg;
        // The continuation always completes with the target Settings wrapped in an already
        // finished Task, whatever the previous task produced.
        return Tasks.forResult(settings);
    }

    @Override
    public long timeUsToTargetTime(long positionUs) {
        // Converts microseconds to a sample index as positionUs * sampleRate / 1,000,000, clamped
        // to 0..totalSamples-1. Example: at 44100 Hz, 500,000 us gives 22050, and 2,000,000 us
        // with 44100 samples gives 88200, clamped to 44099. Kind 19 clamps with Clamp and every
        // other kind with Numbers, using the same arguments.
        return switch (this.kind) {
            default -> Numbers.constrain(
                    positionUs * ((StreamInfo) this.target).sampleRate / 1000000L,
                    0L,
                    ((StreamInfo) this.target).totalSamples - 1L);
            case 19 -> Clamp.constrain(
                    positionUs * ((StreamInfo) this.target).sampleRate / 1000000L,
                    0L,
                    ((StreamInfo) this.target).totalSamples - 1L);
        };
    }

    @Override
    public void consume(long timeUs, DataBuffer buffer) {
        // The reader state's outputs must hold a TrackOutput array, because it is cast before
        // being passed on.
        CaptionReader.consume(timeUs, buffer, (TrackOutput[]) ((ReaderState) this.target).outputs);
    }
}
