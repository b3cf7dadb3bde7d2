/*
 * Adapts DiMacros.e to the Supplier interface. Each get call passes the DI constructor stored at
 * construction and returns whatever DiMacros.e returns.
 */
package vast.tracking;

import com.smaato.sdk.core.di.DiConstructor;
import com.smaato.sdk.core.util.fi.Supplier;
import com.smaato.sdk.video.vast.tracking.macro.DiMacros;

public final class MacroSupplier implements Supplier {
    public final DiConstructor diConstructor;

    public MacroSupplier(DiConstructor diConstructor) {
        this.diConstructor = diConstructor;
    }

    @Override
    public final Object get() {
        return DiMacros.e(diConstructor);
    }
}
