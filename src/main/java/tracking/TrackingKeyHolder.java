/*
 * Stores the tracking key given at construction and returns it from getTrackingKey; subclasses
 * supply the rest of EventTracker.
 */
package tracking;

import androidx.annotation.NonNull;

public abstract class TrackingKeyHolder implements EventTracker {
    @NonNull
    private final Object trackingKey;

    public TrackingKeyHolder(Object trackingKey) {
        this.trackingKey = trackingKey;
    }

    @Override
    @NonNull
    public Object getTrackingKey() {
        return this.trackingKey;
    }
}
