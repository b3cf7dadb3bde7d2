/*
 * Resumes a suspended interception by storing the result, setting the top state bit and calling
 * intercept again on the same plugin.
 */
package app.io;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class PluginRunContinuation extends ContinuationImpl {
    public final InterceptingPlugin plugin;
    public Object result;
    public int state;

    public PluginRunContinuation(InterceptingPlugin plugin, ContinuationImpl continuation) {
        super(continuation);
        this.plugin = plugin;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.state |= 0x80000000;
        // The request is passed as null, and intercept's return value is returned from this
        // resume.
        return this.plugin.intercept(null, this);
    }
}
