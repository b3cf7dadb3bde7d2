/*
 * Holds the mutable parts of a message under construction: a header builder, a URL composer and an
 * attribute map, each created with the instance.
 */
package app.io;

import attrs.AttributeMap;
import http.HeaderMapBuilder;
import http.MessageBuilder;
import http.UrlComposer;

public final class PluginRegistry implements MessageBuilder {
    public final HeaderMapBuilder headers = new HeaderMapBuilder(6);
    public final UrlComposer url = new UrlComposer();
    public final AttributeMap attributes = new AttributeMap();

    @Override
    public final HeaderMapBuilder headers() {
        return headers;
    }
}
