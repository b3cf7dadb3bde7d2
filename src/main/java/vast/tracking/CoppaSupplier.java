/*
 * Supplier that reads SmaatoSdk.getCoppa afresh on every get call.
 */
package vast.tracking;

import com.smaato.sdk.core.SmaatoSdk;
import com.smaato.sdk.core.util.fi.Supplier;

public final class CoppaSupplier implements Supplier {
    @Override
    public final Object get() {
        return SmaatoSdk.getCoppa();
    }
}
