/*
 * Holds a suspended iteration's stage, iterator and last value; on resume it stores the result,
 * sets the top state bit and re-enters PluginSuspendFunctions.iterate with itself.
 */
package app.io;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import pipeline.PipelineStage;
import kotlin.coroutines.Continuation;

import java.util.Iterator;

public final class SuspendIteratorContinuation extends ContinuationImpl {
    public PipelineStage source;
    public Iterator iterator;
    public Object value;
    public int state;

    public SuspendIteratorContinuation(Continuation continuation) {
        super(continuation);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.value = result;
        this.state |= 0x80000000;
        return PluginSuspendFunctions.iterate(null, null, this);
    }
}
