/*
 * Serves as callback or holder for SDK initialization, with kind choosing how primary and
 * secondary are read. Kind 0, the lazily created singleton, pairs a lock object with a HashMap of
 * pending requests; kind 1 reports tracking-URL failures; kind 2 handles the init response; kind 3
 * carries targeting settings and a source. Methods cast these fields without checking kind, so
 * callers must use an instance whose fields match.
 */
package io.bidmachine;

import android.content.Context;
import android.util.Base64;

import io.bidmachine.protobuf.AdNetwork;
import io.bidmachine.protobuf.InitResponse;

import j$.util.Objects;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import core.PendingRequest;
import net.http.ResultCallback;
import errors.AdFailure;
import params.RestrictionParams;
import params.TargetingParams;
import settings.PrefsStore;
import settings.TargetingSettings;
import setup.InitHandler;
import startup.InitRequest;
import tracking.TrackingSession;

public final class InitCoordinator implements ResultCallback, InitializationParams {

    /**
     * Volatile so the double-checked locking in getInstance publishes a fully constructed instance
     * to other threads.
     */
    public static volatile InitCoordinator instance = null;

    // Selects the role this instance plays in the callbacks below.
    public final int kind;

    /**
     * Holds a lock object (kind 0), a tracked URL list (1), a session id (2) or TargetingSettings
     * (3).
     */
    public final Object primary;

    /**
     * Holds the pending-request HashMap (kind 0), a TrackingSession (1), an InitRequest (2) or a
     * source object (3).
     */
    public final Object secondary;

    public InitCoordinator() {
        this.kind = 0;
        this.primary = new Object();
        this.secondary = new HashMap<>();
    }

    public static InitCoordinator getInstance() {
        InitCoordinator initCoordinator = instance;
        if (initCoordinator == null) {
            synchronized (InitCoordinator.class) {
                initCoordinator = instance;
                if (initCoordinator == null) {
                    initCoordinator = new InitCoordinator();
                    instance = initCoordinator;
                }
            }
        }
        return initCoordinator;
    }

    /**
     * Removes under the lock held in primary, so it needs the kind 0 instance; an absent key is a
     * no-op.
     */
    public void removeEntry(String key) {
        synchronized (this.primary) {
            PendingRequest removed = (PendingRequest) ((HashMap) this.secondary).remove(key);
        }
    }

    @Override // InitializationParams
    public RestrictionParams getDataRestrictions() {
        return (RestrictionParams) this.secondary;
    }

    @Override // InitializationParams
    public TargetingParams getTargetingInfo() {
        return (TargetingSettings) this.primary;
    }

    @Override // net.http.ResultCallback
    public void onFailure(Object obj) {
        switch (this.kind) {
            case 1:
                AdFailure failure = (AdFailure) obj;
                // A null failure is replaced by a generic one so the error report always carries a
                // reason.
                if (failure == null) {
                    failure = AdFailure.withMessage("Failed to track URL");
                }
                r0_2.a((List) this.primary, (TrackingSession) this.secondary, TrackEventType.Error.getActionValue(), failure);
                return;
            default:
                AdFailure reason = (AdFailure) obj;
                InitRequest request = (InitRequest) this.secondary;
                InitHandler handler = (InitHandler) request.handler;
                // Fails fast with NullPointerException when the request has no handler, before
                // anything is posted.
                Objects.requireNonNull(handler);
                request.post(new u1_2(handler, 1));
                return;
        }
    }

    @Override // InitializationParams
    public boolean isTestMode() {
        return w0.a().v;
    }

    @Override // net.http.ResultCallback
    public void onSuccess(Object obj) {
        switch (this.kind) {
            case 1:
                // Kind 1 accepts the tracking response without acting on it.
                String result = (String) obj;
                return;
            default:
                InitResponse initResponse = (InitResponse) obj;
                String sessionId = (String) this.primary;
                InitRequest request = (InitRequest) this.secondary;
                // The request is completed before the response is inspected, so even a null
                // response marks it done.
                request.complete();
                if (initResponse != null) {
                    Context context = (Context) request.context;
                    // Caching the response as Base64 together with its session id is best effort;
                    // a storage failure is swallowed and the live response is still applied below.
                    try {
                        String encoded = Base64.encodeToString(initResponse.toByteArray(), Base64.DEFAULT);
                        PrefsStore.putString(com.moloco.sdk.internal.publisher.f0_2.B(context), "initData", encoded);
                        PrefsStore.putString(com.moloco.sdk.internal.publisher.f0_2.B(context), "init_data_session_id", sessionId);
                    } catch (Exception ignored) {
                    }
                    InitHandler handler = (InitHandler) request.handler;
                    handler.getClass();
                    w0 sdk = (w0) handler.owner;
                    sdk.b(SessionManager.get().getSessionId(), initResponse, sessionId);
                    // Extras and ad network registration need the stored context; without it only
                    // the session update above happens, and a null network list registers nothing.
                    if (sdk.r != null) {
                        ExtraParamsManager.get().setExtras(sdk.r, initResponse.getExtras());
                        Context registryContext = sdk.r;
                        List<AdNetwork> adNetworksList = initResponse.getAdNetworksList();
                        if (adNetworksList != null) {
                            for (AdNetwork network : adNetworksList) {
                                NetworkRegistry.registerInitNetwork(registryContext, network);
                            }
                        }
                    }
                }
                return;
        }
    }

    public InitCoordinator(InitRequest request, String sessionId) {
        this.kind = 2;
        this.secondary = request;
        this.primary = sessionId;
    }

    public InitCoordinator(ArrayList arrayList, TrackingSession trackingSession) {
        this.kind = 1;
        this.primary = arrayList;
        this.secondary = trackingSession;
    }

    public InitCoordinator(q2_2 source) {
        this.kind = 3;
        this.primary = new TargetingSettings(6);
        this.secondary = source;
    }
}
