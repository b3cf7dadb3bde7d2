package app.io;

import core.UnitValue;
import coroutines.ContinuationBase;
import suspend.ContinuationHandle;

public final class PluginInstallContinuation extends ContinuationBase {
    public Object result;
    public int state;

    public PluginInstallContinuation(ContinuationHandle continuation) {
        super(continuation);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // The top bit of state marks a resumption. install is re-entered with null arguments and
        // always yields Unit here, whatever it returns.
        this.state |= 0x80000000;
        PluginSuspendFunctions.install(null, null, null, this);
        return UnitValue.INSTANCE;
    }
}
