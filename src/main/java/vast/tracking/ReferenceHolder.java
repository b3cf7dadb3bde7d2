/*
 * Holds one FloatMacroFunction, checked with Objects.requireNonNull at construction.
 */
package vast.tracking;

import com.smaato.sdk.core.util.Objects;

public final class ReferenceHolder {
    public final FloatMacroFunction value;

    public ReferenceHolder(FloatMacroFunction value) {
        this.value = Objects.requireNonNull(value);
    }
}
