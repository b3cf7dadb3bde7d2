/*
 * Records its start time at creation with the end time initially equal to it, plus extra
 * parameters in a map created on first put, where a repeated key overwrites.
 */
package tracking;

import java.util.HashMap;

public final class TrackingSession {
    public HashMap<String, Object> extras;
    public final long startTime = System.currentTimeMillis();
    public long endTime = startTime;

    public final void putParameter(Object value, String key) {
        if (this.extras == null) {
            this.extras = new HashMap<>();
        }
        this.extras.put(key, value);
    }
}
