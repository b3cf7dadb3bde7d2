/*
 * Declares tracking for timed events keyed by event type: start and finish a timing, drop one, and
 * read the event configuration, the tracking key and the tracking URLs for a type.
 */
package tracking;

import androidx.annotation.Nullable;

import io.bidmachine.AdsType;
import io.bidmachine.TrackEventType;
import io.bidmachine.protobuf.AdExtension;

import sdkcommon.SdkError;

import java.util.List;

public interface EventTracker {
    void clearEvent(TrackEventType trackEventType);

    void eventFinish(TrackEventType trackEventType, @Nullable AdsType adsType, @Nullable EventDetails details, @Nullable SdkError error);

    void eventStart(TrackEventType trackEventType);

    void eventStart(TrackEventType trackEventType, @Nullable TrackingSession trackingSession);

    @Nullable
    AdExtension.EventConfiguration getEventConfiguration();

    Object getTrackingKey();

    @Nullable
    List<String> getTrackingUrls(TrackEventType trackEventType);
}
