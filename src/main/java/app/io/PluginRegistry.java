package app.io;

import attrs.AttributeMap;
import http.HeaderMapBuilder;
import http.MessageBuilder;
import http.UrlComposer;

public final class PluginRegistry implements MessageBuilder {
    public final HeaderMapBuilder hooks = new HeaderMapBuilder(6);
    public final UrlComposer listeners = new UrlComposer();
    public final AttributeMap attributes = new AttributeMap();

    @Override
    public final HeaderMapBuilder headers() {
        return hooks;
    }
}
