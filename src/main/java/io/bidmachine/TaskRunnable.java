/*
 * Packages one deferred call as a Runnable: kind picks the operation, and run casts receiver,
 * firstArg and secondArg to the types that operation needs, so the constructor call must supply
 * matching objects. Several kinds delegate to a static helper; others drive ad load and show with
 * error reporting, clear a queue, prune a stored ad or schedule a transport event.
 */
package io.bidmachine;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Handler;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;

import com.smaato.sdk.core.log.LogDomain;
import com.smaato.sdk.core.util.Objects;
import com.smaato.sdk.nativead.repository.NativeAdRepository;
import com.smaato.sdk.richmedia.mraid.presenter.MraidPresenterImpl;
import com.unity3d.ads.IUnityAdsShowListener;
import com.unity3d.ads.UnityAds;

import io.appmetrica.analytics.impl.kp_2;

import java.util.Map;
import java.util.logging.Logger;

import net.pubnative.lite.sdk.UserAgentProvider;

import adunits.AdLoadCallback;
import adunits.AdLoader;
import adunits.AdPresenter;
import adunits.AdShowCallback;
import adunits.AdShowListener;
import core.ErrorReporter;
import dispatch.DispatchCallback;
import encoding.EventEncoder;
import errors.AdFailure;
import gam.AdStore;
import gam.GamLoader;
import gam.GamPresenter;
import gam.GamShowCallback;
import gam.GamShowListener;
import loading.LoadListener;
import persistence.EventStore;
import queue.TaskQueue;
import scheduling.EventScheduler;
import strings.StringUtil;
import surface.SurfaceRenderer;
import tasks.KeyedTask;
import transport.TransportEvent;
import transport.TransportTarget;
import vast.VastUrlChecker;

public final class TaskRunnable implements Runnable {

    // Selects which deferred task run() performs.
    public final int kind;

    public final Object receiver;

    public final Object firstArg;

    public final Object secondArg;

    /**
     * The DispatchCallback argument is not stored; only scheduler, target and event reach case 12.
     */
    public TaskRunnable(EventScheduler scheduler, TransportTarget target, DispatchCallback callback, TransportEvent event) {
        this.kind = 12;
        this.receiver = scheduler;
        this.firstArg = target;
        this.secondArg = event;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            // Kinds 0 to 4 and 13 forward the three stored objects unchanged to static helpers;
            // case 1 passes secondArg before firstArg to match the helper's parameter order.
            case 0:
                BidMachine.b((BidTokenCallback) this.receiver, (Context) this.firstArg, (AdPlacementConfig) this.secondArg);
                return;
            case 1:
                MraidPresenterImpl.k((MraidPresenterImpl) this.receiver, (View) this.secondArg, (Context) this.firstArg);
                return;
            case 2:
                UnityAds.a((IUnityAdsShowListener) this.receiver, (String) this.firstArg, (Throwable) this.secondArg);
                return;
            case 3:
                UserAgentProvider.a((UserAgentProvider) this.receiver, (Context) this.firstArg, (SharedPreferences) this.secondArg);
                return;
            case 4:
                SurfaceRenderer.handleSurface((SurfaceRenderer) this.receiver, (SurfaceView) this.firstArg, (kp_2) this.secondArg);
                return;
            case 5:
                VastUrlChecker urlChecker = (VastUrlChecker) this.receiver;
                Runnable callback = (Runnable) this.firstArg;
                String url = (String) this.secondArg;
                // Resets the busy flag, hands the callback to Objects.onNotNull so a null callback
                // is skipped, and logs the rejected URL.
                urlChecker.busy.set(Boolean.FALSE);
                Objects.onNotNull(callback, new com.smaato.sdk.banner.view.a_2(5));
                urlChecker.logger.error(LogDomain.VAST, StringUtil.concat("Seems to be an invalid URL: ", url));
                return;
            case 6:
                AdStore store = (AdStore) this.receiver;
                KeyedTask task = (KeyedTask) this.firstArg;
                AdsFormat adsFormat = (AdsFormat) this.secondArg;
                // getClass acts as a null check on the store before the task runs.
                store.getClass();
                // The task runs before its key is removed, and removal happens under store.lock; a
                // format with no map is left alone.
                task.run();
                String key = (String) task.key;
                synchronized (store.lock) {
                    Map map = (Map) store.adsByFormat.get(adsFormat);
                    if (map != null) {
                        map.remove(key);
                    }
                }
                return;
            case 7:
                GamLoader loader = (GamLoader) this.receiver;
                Context loadContext = (Context) this.firstArg;
                LoadListener loadListener = (LoadListener) this.secondArg;
                try {
                    // State is set before load so it is already updated if the call throws; any
                    // Throwable is reported and turned into a load failure for the listener.
                    loader.state = 2;
                    loader.load(loadContext, loadListener);
                    return;
                } catch (Throwable error) {
                    ErrorReporter.report(error);
                    AdFailure.withCause("Exception loading InternalGAM object", error);
                    loadListener.onLoadFailed();
                    return;
                }
            case 8:
                GamPresenter presenter = (GamPresenter) this.receiver;
                Activity activity = (Activity) this.firstArg;
                GamShowListener showListener = (GamShowListener) this.secondArg;
                try {
                    // Same pattern for showing: state 4 is set first, and a Throwable is reported
                    // and delivered through onShowFailed, which requires the listener to also be a
                    // GamShowCallback.
                    presenter.state = 4;
                    presenter.show(activity, showListener);
                    return;
                } catch (Throwable error) {
                    ErrorReporter.report(error);
                    AdFailure failure = AdFailure.withCause("Exception showing InternalGAM object", error);
                    ((GamShowCallback) showListener).onShowFailed(failure);
                    return;
                }
            case 9:
                AdLoader adLoader = (AdLoader) this.receiver;
                Context adContext = (Context) this.firstArg;
                AdLoadCallback loadCallback = (AdLoadCallback) this.secondArg;
                try {
                    // Unlike the GAM load path, this failure callback receives both the loader and
                    // the wrapped error.
                    adLoader.state = 2;
                    adLoader.load(adContext, loadCallback);
                    return;
                } catch (Throwable error) {
                    ErrorReporter.report(error);
                    AdFailure failure = AdFailure.withCause("Exception loading InternalAd object", error);
                    loadCallback.onLoadFailed(adLoader, failure);
                    return;
                }
            case 10:
                AdPresenter adPresenter = (AdPresenter) this.receiver;
                Activity adActivity = (Activity) this.firstArg;
                AdShowListener adShowListener = (AdShowListener) this.secondArg;
                adPresenter.getClass();
                try {
                    // The listener must also implement AdShowCallback, since failures are
                    // delivered through that cast.
                    adPresenter.state = 4;
                    adPresenter.show(adActivity, adShowListener);
                    return;
                } catch (Throwable error) {
                    ErrorReporter.report(error);
                    AdFailure failure = AdFailure.withCause("Exception showing InternalAd object", error);
                    ((AdShowCallback) adShowListener).onShowFailed(failure);
                    return;
                }
            case 11:
                TaskQueue taskQueue = (TaskQueue) this.receiver;
                Handler handler = (Handler) this.firstArg;
                Runnable runnable = (Runnable) this.secondArg;
                // Pending items are cleared before the runnable is posted to the handler's thread.
                taskQueue.items.clear();
                handler.post(runnable);
                return;
            case 12:
                EventScheduler scheduler = (EventScheduler) this.receiver;
                TransportTarget target = (TransportTarget) this.firstArg;
                // backendName is read before the try below, so a null target throws
                // NullPointerException out of run.
                String backendName = target.backendName;
                TransportEvent event = (TransportEvent) this.secondArg;
                scheduler.getClass();
                Logger logger = EventScheduler.logger;
                // Any Exception during lookup or scheduling is only logged, so run does not throw
                // it to its executor.
                try {
                    // Looks up the encoder by the target's backend name; an unknown backend is
                    // logged as a warning and the event is dropped, otherwise the decorated event
                    // is written through the store's guarded runner.
                    EventEncoder encoder = (EventEncoder) scheduler.backendRegistry.lookup(backendName);
                    if (encoder == null) {
                        String message = String.format("Transport backend '%s' is not registered", backendName);
                        logger.warning(message);
                        new IllegalArgumentException(message);
                        return;
                    }
                    ((EventStore) scheduler.guard).runGuarded(new androidx.transition.a_2(scheduler, target, encoder.decorate(event), 14));
                    return;
                } catch (Exception error) {
                    logger.warning("Error scheduling event " + error.getMessage());
                    return;
                }
            case 13:
                com.mbridge.msdk.config.dynamic.binddata.wrapper.a_2.a((com.mbridge.msdk.config.dynamic.binddata.wrapper.c_2) this.receiver, (String) this.firstArg, this.secondArg);
                return;
            default:
                NativeAdRepository.s((NativeAdRepository) this.receiver, (Uri) this.firstArg, (ImageView) this.secondArg);
                return;
        }
    }

    /**
     * Keeps the generic slot layout: context in firstArg and view in secondArg, matching the casts
     * in case 1.
     */
    public TaskRunnable(MraidPresenterImpl presenter, View view, Context context) {
        this.kind = 1;
        this.receiver = presenter;
        this.secondArg = view;
        this.firstArg = context;
    }

    /**
     * The general form; kind must match the types stored, or run fails with ClassCastException.
     */
    public TaskRunnable(Object receiver, Object firstArg, Object secondArg, int kind) {
        this.kind = kind;
        this.receiver = receiver;
        this.firstArg = firstArg;
        this.secondArg = secondArg;
    }
}
