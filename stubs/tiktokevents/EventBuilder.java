/*
 * Stand-in for the TikTok Business SDK's event builder: an event name with its properties, value
 * and contents. build gives {"event": name, "properties": {...}}.
 */
package tiktokevents;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class EventBuilder {
    private final String name;
    private final JSONObject properties = new JSONObject();

    public EventBuilder(String name) {
        this.name = name;
    }

    public void putProperty(Object value, String key) {
        put(properties, key, value);
    }

    public void setValue(float value) {
        put(properties, "value", (double) value);
    }

    public void setContents(JSONObject... contents) {
        JSONArray array = new JSONArray();
        for (JSONObject content : contents) {
            array.put(content);
        }
        put(properties, "contents", array);
    }

    public JSONObject build() {
        JSONObject event = new JSONObject();
        put(event, "event", name);
        put(event, "properties", properties);
        return event;
    }

    /** JSONObject.put refuses a null key and NaN or infinite numbers. */
    static void put(JSONObject object, String key, Object value) {
        try {
            object.put(key, value);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }
}
