/*
 * Resumes a suspended install by storing the result, flagging state and re-entering
 * PluginSuspendFunctions.install with itself as the continuation.
 */
package app.io;

import kotlin.Unit;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.Continuation;

public final class PluginInstallContinuation extends ContinuationImpl {
    public Object result;
    public int state;

    public PluginInstallContinuation(Continuation continuation) {
        super(continuation);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Sets only the highest bit, keeping the lower state bits as they were.
        this.state |= 0x80000000;
        PluginSuspendFunctions.install(null, null, null, this);
        return Unit.INSTANCE;
    }
}
