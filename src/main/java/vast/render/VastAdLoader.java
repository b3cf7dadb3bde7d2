/*
 * Loads a VAST creative from markup passed in the mediation parameters and shows it in
 * VastActivity. load validates parameters, optionally creates a measurement session and handle,
 * builds a VastRequest and starts a VastLoadThread with the LoadCallbackBridge. show checks that
 * the request finished loading, publishes the listener, container, session and handle through
 * VastActivity's static storage keyed or set for this request, then starts the activity. release
 * drops these references and finishes the session and handle on a worker thread. The fields carry
 * state across these calls, so show depends on an earlier load.
 */
package vast.render;

import actions.LoaderAction;
import actions.SessionFinishTask;

import adapter.AdLoadCallback;
import adapter.AdRequestParams;
import adapter.FullscreenAdCallback;
import adapter.FullscreenAdapter;
import adapter.FullscreenRequestParams;
import adapter.MediationParams;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import bridge.LoadCallbackBridge;

import common.DebugLog;
import common.MainThread;

import convert.ValueConverter;

import io.bidmachine.ContextProvider;
import io.bidmachine.NetworkAdUnit;
import io.bidmachine.RendererConfiguration;
import io.bidmachine.iab.vast.activity.VastActivity;
import io.bidmachine.iab.vast.activity.q_2;

import java.lang.ref.WeakReference;

import mediation.AdErrors;
import mediation.ParamParser;

import omsdk.OmSdk;
import omsdk.OmSession;
import omsdk.OmSessionHandle;
import omsdk.OmSessionTask;

import playback.PlaybackListener;

import app.task.TaskRunnable;

import vastcore.ActiveRequests;
import vastcore.VastLoadThread;
import vastcore.VastLog;
import vastcore.VastRequest;

import vastmodel.CacheControl;
import vastmodel.VastError;

import worker.WorkerThread;

public final class VastAdLoader extends FullscreenAdapter {

    /**
     * Created only when measurement is both requested and activated, otherwise null. It also
     * becomes the request's playback listener.
     */
    public OmSession omSession;
    public OmSessionHandle sessionHandle;
    public VastRequest vastRequest;
    public LoadCallbackBridge requestCallback;
    public ShowParams showParams;
    public q_2 vastContainer;
    /**
     * Copied onto the request as its display mode each time show launches the activity.
     */
    public final int mode;

    public VastAdLoader(int mode) {
        this.mode = mode;
    }

    @Override
    public final void load(
            ContextProvider contextProvider,
            AdLoadCallback loadCallback,
            AdRequestParams requestParams,
            MediationParams adParams,
            NetworkAdUnit adUnit) {
        // The arguments must be the fullscreen subtypes, or these casts throw before anything is
        // loaded.
        AdLoadCallback callback = (FullscreenAdCallback) loadCallback;
        FullscreenRequestParams params = (FullscreenRequestParams) requestParams;
        String creativeAdm = adParams.getString("creativeAdm");
        CacheControl cacheControl = ParamParser.parseCacheControl(adParams.opt("cacheControl", null));
        ValueConverter converter = (ValueConverter) adParams.valueConverter;
        // Stays 0 when the converter yields null for the placeholder timeout.
        float placeholderTimeoutSec = 0.0F;
        Float timeout = converter.toFloat(adParams.opt("placeholderTimeoutSec", 0.0F));
        if (timeout != null) {
            placeholderTimeoutSec = timeout;
        }
        int skipOffset = adParams.getInt("skipOffset");
        int companionSkipOffset = adParams.getInt("companionSkipOffset");
        boolean useNativeClose = adParams.optBoolean("useNativeClose", false);
        // The parameter defaults to true, but measurement also requires OmSdk to be activated.
        boolean omsdkEnabled = adParams.optBoolean("omsdk_enabled", true) && OmSdk.activated.get();
        // TextUtils.isEmpty is true for both null and "". This check returns before any field is
        // replaced.
        if (TextUtils.isEmpty(creativeAdm)) {
            callback.onAdLoadFailed(AdErrors.missingParameter("creativeAdm"));
            return;
        }
        if (omsdkEnabled) {
            omSession = new OmSession();
            sessionHandle = new OmSessionHandle(false);
        }
        Context context = contextProvider.getApplicationContext();
        // The same bridge is handed to the load thread and to every failure report below.
        requestCallback = new LoadCallbackBridge(callback, 22);
        vastContainer = new q_2(context);
        VastRequest request = new VastRequest();
        request.cacheControl = cacheControl;
        request.placeholderTimeoutSec = placeholderTimeoutSec;
        request.skipOffset = (float) skipOffset;
        request.companionSkipOffset = companionSkipOffset;
        request.useNativeClose = useNativeClose;
        // Null when measurement is off, so the request then carries no playback listener.
        request.playbackListener = omSession;
        vastRequest = request;
        LoadCallbackBridge loadListener = requestCallback;
        VastLog.log("VastRequest", "loadVideoWithData\n%s", creativeAdm);
        // Starts null; show refuses to display while it is still null.
        request.vastAd = null;
        DebugLog.log("Testing connectivity:");
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService("connectivity");
        if (connectivityManager != null) {
            NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
            // A missing ConnectivityManager or an inactive network both fall through to the
            // no-connection failure below.
            if (activeNetworkInfo != null && activeNetworkInfo.isConnected()) {
                DebugLog.log("Connected to Internet");
                try {
                    new VastLoadThread(request, context, creativeAdm, loadListener).start();
                    return;
                } catch (Exception exception) {
                    VastLog.instance.error("VastRequest", exception);
                    request.notifyLoadFailed(
                            VastError.withCause("Exception during creating background thread", exception),
                            loadListener);
                    return;
                }
            }
        }
        DebugLog.log("No Internet connection");
        request.notifyLoadFailed(VastError.noConnection, loadListener);
    }

    @Override
    public final void release() {
        requestCallback = null;
        showParams = null;

        OmSession session = omSession;
        if (session != null) {
            // Ends the session on the worker thread, then drops the local reference at once.
            WorkerThread.execute(new OmSessionTask(session, 1));
            omSession = null;
        }

        OmSessionHandle handle = sessionHandle;
        if (handle != null) {
            // With a session handle, the handle is finished asynchronously and the container
            // teardown in the else branch is not run here.
            LoaderAction onFinished = new LoaderAction(this, 6);
            Looper looper = Looper.myLooper();
            // Deliver the completion on the calling thread's looper, or on the main one if it has none.
            Handler handler = new Handler(looper == null ? Looper.getMainLooper() : looper);
            WorkerThread.execute(new SessionFinishTask(handle, onFinished, handler, 2));
            sessionHandle = null;
        } else {
            q_2 container = this.vastContainer;
            if (container != null) {
                container.u();
                this.vastContainer = null;
            }
        }

        if (vastRequest != null) {
            vastRequest = null;
        }
    }

    @Override
    public final void show(
            ContextProvider contextProvider,
            FullscreenAdCallback callback,
            RendererConfiguration rendererConfiguration) {
        VastRequest request = this.vastRequest;
        // Example: a FullLoad request that loaded without a video file falls through to the
        // failure at the end. Any other cache mode needs only the loaded flag.
        if (request != null
                && request.loaded.get()
                && (request.cacheControl != CacheControl.FullLoad || request.hasVideoFile())) {
            // Wraps the show callback with the current session and handle. This object is the
            // listener that both the activity and the failure task receive.
            showParams = new ShowParams(callback, omSession, sessionHandle);
            VastRequest current = this.vastRequest;
            Context context = contextProvider.getContext();
            ShowParams listener = this.showParams;
            q_2 container = this.vastContainer;
            OmSession session = omSession;
            OmSessionHandle handle = sessionHandle;
            VastLog.log("VastRequest", "display");
            // Set before the vastAd check, so it stays true even when the show fails just below.
            current.displayed.set(true);
            if (current.vastAd == null) {
                VastError error = VastError.create("VastAd is null during display VastActivity");
                VastLog.log("VastRequest", "sendShowFailed - %s", error);
                // The failure is posted to the main thread and not reported synchronously to the
                // caller.
                MainThread.post(new TaskRunnable(current, listener, error));
                return;
            }
            current.displayMode = mode;
            // Records the orientation at launch time along with the display mode.
            current.orientation = context.getResources().getConfiguration().orientation;
            PlaybackListener playbackListener = current.playbackListener;
            VastError error = null;
            try {
                // Registration uses the ActiveRequests class lock, so concurrent shows don't touch
                // the shared map at the same time.
                synchronized (ActiveRequests.class) {
                    ActiveRequests.requests.put(current, Boolean.TRUE);
                }
                Intent intent = new Intent(context, VastActivity.class);
                // Starting an activity from a non-Activity context such as the application context
                // requires FLAG_ACTIVITY_NEW_TASK.
                if (!(context instanceof Activity)) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                // Only the id travels in the intent. The listener and container go into
                // VastActivity's static maps under this same id, held weakly, so this loader's
                // showParams and vastContainer fields are what keep them alive.
                intent.putExtra("vast_request_id", current.id);
                if (listener != null) {
                    VastActivity.j.put(current.id, new WeakReference<>(listener));
                }
                if (container != null) {
                    VastActivity.k.put(current.id, new WeakReference<>(container));
                }
                // These three static slots are not keyed by id, so each show overwrites them, and
                // a null is written explicitly so no value from an earlier show remains.
                if (session != null) {
                    VastActivity.l = new WeakReference<>(session);
                } else {
                    VastActivity.l = null;
                }
                if (playbackListener != null) {
                    VastActivity.m = new WeakReference<>(playbackListener);
                } else {
                    VastActivity.m = null;
                }
                if (handle != null) {
                    VastActivity.n = new WeakReference<>(handle);
                } else {
                    VastActivity.n = null;
                }
                context.startActivity(intent);
            } catch (Throwable e) {
                // Any failure, including in startActivity, removes this id's map entries and
                // clears the three slots before the error is reported.
                VastLog.instance.error("VastActivity", e);
                VastActivity.j.remove(current.id);
                VastActivity.k.remove(current.id);
                VastActivity.l = null;
                VastActivity.m = null;
                VastActivity.n = null;
                error = VastError.withCause("Exception during displaying VastActivity", e);
            }
            if (error != null) {
                VastLog.log("VastRequest", "sendShowFailed - %s", error);
                MainThread.post(new TaskRunnable(current, listener, error));
            }
            return;
        }
        // This path reports synchronously to the callback passed to show, unlike the posted
        // failures above.
        callback.onAdShowFailed(AdErrors.internalError("VAST fullscreen object is null or can not find video file"));
    }

}
