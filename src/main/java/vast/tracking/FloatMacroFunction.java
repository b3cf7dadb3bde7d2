/*
 * Adapts DiMacros.f to the Function interface. apply casts its argument to Float and passes it
 * with the stored DI constructor, so a non-Float argument throws ClassCastException.
 */
package vast.tracking;

import com.smaato.sdk.core.di.DiConstructor;
import com.smaato.sdk.core.util.fi.Function;
import com.smaato.sdk.video.vast.tracking.macro.DiMacros;

public final class FloatMacroFunction implements Function {
    public final DiConstructor diConstructor;

    public FloatMacroFunction(DiConstructor diConstructor) {
        this.diConstructor = diConstructor;
    }

    @Override
    public final Object apply(Object value) {
        return DiMacros.f(diConstructor, (Float)value);
    }
}
