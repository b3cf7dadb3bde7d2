/*
 * Declares a plugin's key lookup, its install into a client scope, and an execute step.
 */
package app.io;

import attrs.AttrKey;
import kotlin.jvm.functions.Function1;
import runtime.ClientScope;

public interface PluginHandler {
    AttrKey getKey();
    void install(Object plugin, ClientScope scope);
    Object execute(Function1 context);

}
