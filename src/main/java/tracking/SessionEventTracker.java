/*
 * Times events per tracking key and event type in a sessions map shared through the session
 * tracker, then reports finished events. eventStart creates the per-key EnumMap on demand and
 * keeps the first session stored for a type; eventFinish takes that session out, stamps its end,
 * sends a server event through this tracker's configuration or the shared sender's, and then pings
 * the Error list or the event type's list. eventStart and eventFinish lock on the sessions map,
 * while clear and clearEvent do not.
 */
package tracking;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import client.MultiHolder;

import com.explorestack.protobuf.Struct;

import io.bidmachine.AdsType;
import io.bidmachine.TrackEventType;
import io.bidmachine.g2_2;
import io.bidmachine.q0_2;
import io.bidmachine.r0_2;

import j$.util.concurrent.ConcurrentHashMap;

import network.SdkLogger;

import sdkcommon.SdkError;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public abstract class SessionEventTracker extends TrackingKeyHolder {
    @NonNull
    private final SessionTracker sessionTracker;

    public SessionEventTracker(Object trackingKey, SessionTracker sessionTracker) {
        super(trackingKey);
        this.sessionTracker = sessionTracker;
    }

    public void clear() {
        Object trackingKey = getTrackingKey();
        // Drops every session for this key at once, whatever event types are still open.
        MultiHolder tracker = (MultiHolder) this.sessionTracker;
        ((ConcurrentHashMap) tracker.sessions).remove(trackingKey);
    }

    @Override
    public void clearEvent(@NonNull TrackEventType trackEventType) {
        Object trackingKey = getTrackingKey();
        MultiHolder tracker = (MultiHolder) this.sessionTracker;
        Map map = (Map) ((ConcurrentHashMap) tracker.sessions).get(trackingKey);
        if (map != null) {
            // The per-key map stays even when this empties it, unlike eventFinish, which removes
            // an emptied map.
            map.remove(trackEventType);
        }
    }

    @Override
    public void eventFinish(@NonNull TrackEventType trackEventType, @Nullable AdsType adsType, @Nullable EventDetails details, @Nullable SdkError error) {
        Struct.Builder builder;
        TrackingSession trackingSession;
        Object trackingKey = getTrackingKey();
        MultiHolder tracker = (MultiHolder) this.sessionTracker;
        ConcurrentHashMap sessions = (ConcurrentHashMap) tracker.sessions;
        // Locking makes lookup, removal and the empty-map cleanup one step against eventStart
        // running on other threads.
        synchronized (sessions) {
            Map map = (Map) sessions.get(trackingKey);
            if (map == null || !map.containsKey(trackEventType)) {
                trackingSession = null;
            } else {
                TrackingSession finishedSession = (TrackingSession) map.get(trackEventType);
                if (finishedSession != null) {
                    // The max keeps the duration non-negative if the clock moved back: started at
                    // 2000 with now 1990, endTime becomes 2000.
                    finishedSession.endTime = Math.max(System.currentTimeMillis(), finishedSession.startTime);
                }
                map.remove(trackEventType);
                if (map.isEmpty()) {
                    sessions.remove(getTrackingKey());
                }
                trackingSession = finishedSession;
            }
        }
        EventSender eventSender = (EventSender) tracker.sender;
        // A non-reportable error skips the server event, while a null error always sends one.
        if (error == null || error.reportable) {
            long startTime;
            long finishTime;
            if (trackingSession != null) {
                startTime = trackingSession.startTime;
                finishTime = trackingSession.endTime;
            } else {
                // Finishing without a matching start reports a zero-length event, with start and
                // finish both set to now.
                finishTime = System.currentTimeMillis();
                startTime = finishTime;
            }
            // Missing details leave custom params, network and price null, so send leaves those
            // fields unset.
            Struct customParams = details == null || (builder = details.customParams) == null ? null : builder.build();
            String network = details == null ? null : details.network;
            Double price = details == null ? null : details.price;
            int actionValue = trackEventType.getActionValue();
            // Fall back to the shared configuration when the tracker's own one did not send
            if (!EventSender.send(getEventConfiguration(), actionValue, startTime, finishTime, adsType, network, price, customParams, error)) {
                EventSender.send(eventSender.configuration, actionValue, startTime, finishTime, adsType, network, price, customParams, error);
            }
        }
        // With an error, only the Error list is pinged and only when the error is reportable; the
        // event type's own list is skipped in every error case.
        if (error != null) {
            List errorUrls = r0_2.b(this, TrackEventType.Error);
            ArrayList trackingErrorUrls = r0_2.b(this, TrackEventType.TrackingError);
            int actionValue = trackEventType.getActionValue();
            if (errorUrls != null) {
                if (error.reportable) {
                    SdkLogger.debug(new ErrorEventMessage(actionValue, error, 1));
                    Iterator it = errorUrls.iterator();
                    while (it.hasNext()) {
                        r0_2.c(r0_2.d((String) it.next(), trackingSession, actionValue, error.code, null), new g2_2(trackingErrorUrls, trackingSession));
                    }
                    return;
                }
                return;
            }
            return;
        }
        // Without an error, each string in the event type's list is pinged with this session and
        // action value, passing -1 where the error branch passes the error code.
        List eventUrls = r0_2.b(this, trackEventType);
        ArrayList trackingErrorUrls = r0_2.b(this, TrackEventType.TrackingError);
        if (eventUrls != null) {
            SdkLogger.debug(new q0_2(trackEventType, 0));
            Iterator it = eventUrls.iterator();
            while (it.hasNext()) {
                r0_2.c(r0_2.d((String) it.next(), trackingSession, trackEventType.getActionValue(), -1, details), new MultiHolder(trackingErrorUrls, trackingSession, trackEventType, 21));
            }
        }
    }

    @Override
    public void eventStart(@NonNull TrackEventType trackEventType, @Nullable TrackingSession trackingSession) {
        Object trackingKey = getTrackingKey();
        MultiHolder tracker = (MultiHolder) this.sessionTracker;
        ConcurrentHashMap sessions = (ConcurrentHashMap) tracker.sessions;
        synchronized (sessions) {
            Map map = (Map) sessions.get(trackingKey);
            // The first start for a key creates its EnumMap, which keeps entries in TrackEventType
            // declaration order.
            if (map == null) {
                map = new EnumMap(TrackEventType.class);
                sessions.put(trackingKey, map);
            }
            // A repeated start for an open type keeps the earlier session, so timing runs from the
            // first start and a session passed in that case is ignored.
            if (!map.containsKey(trackEventType)) {
                if (trackingSession == null) {
                    trackingSession = new TrackingSession();
                }
                map.put(trackEventType, trackingSession);
            }
        }
    }
}
