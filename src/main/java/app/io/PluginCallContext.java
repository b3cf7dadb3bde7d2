/*
 * Gives a read-only view of a request draft taken at construction: method and attributes are kept
 * as the draft's own references, the URL is built once, and the headers are wrapped in MapHeaders
 * from the draft's header values.
 */
package app.io;

import attrs.AttributeMap;
import http.HeaderValues;
import http.MapHeaders;
import http.RequestMethod;
import http.RequestUrl;
import requests.RequestDraft;
import requests.RequestView;
import suspend.ExecutionContext;

import java.util.Map;

public final class PluginCallContext implements RequestView {
    public final AttributeMap attributes;
    public final RequestMethod method;
    public final RequestUrl url;
    public final MapHeaders headers;

    public PluginCallContext(RequestDraft request) {
        this.method = request.method;
        // Built once here, so getUrl returns this same value on every call.
        this.url = request.url.build();
        this.attributes = request.attributes;
        this.headers = new MapHeaders((Map) request.headers.values);
    }

    @Override
    public final AttributeMap getAttributes() {
        return this.attributes;
    }

    @Override
    public final ExecutionContext getCoroutineContext() {
        // This view has no execution context, so every call ends in this exception and callers
        // must not ask for it.
        throw new IllegalStateException("Call is not initialized");
    }

    @Override
    public final HeaderValues getHeaders() {
        return this.headers;
    }

    @Override
    public final RequestMethod getMethod() {
        return this.method;
    }

    @Override
    public final RequestUrl getUrl() {
        return this.url;
    }
}
