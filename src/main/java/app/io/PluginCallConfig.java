/*
 * Pairs a request draft with an integer priority, both fixed at construction.
 */
package app.io;

import requests.RequestDraft;

public final class PluginCallConfig {
    public final RequestDraft call;
    public final int priority;

    public PluginCallConfig(RequestDraft call, int priority) {
        this.call = call;
        this.priority = priority;
    }
}
