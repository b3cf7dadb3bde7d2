/*
 * Stand-in for the TikTok Business SDK's content builder: the fields of one content item; price
 * and quantity go in only when their flag is set.
 */
package tiktokevents;

import org.json.JSONObject;

public final class ContentBuilder {
    public String contentId;
    public String contentCategory;
    public String brand;
    public String contentName;
    public float price;
    public boolean hasPrice;
    public int quantity;
    public boolean hasQuantity;

    public static ContentBuilder newBuilder() {
        return new ContentBuilder();
    }

    public JSONObject build() {
        JSONObject content = new JSONObject();
        EventBuilder.put(content, "content_id", contentId);
        EventBuilder.put(content, "content_category", contentCategory);
        EventBuilder.put(content, "brand", brand);
        EventBuilder.put(content, "content_name", contentName);
        if (hasPrice) {
            EventBuilder.put(content, "price", (double) price);
        }
        if (hasQuantity) {
            EventBuilder.put(content, "quantity", quantity);
        }
        return content;
    }
}
