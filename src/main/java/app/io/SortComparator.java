/*
 * Orders values in one of two ways chosen by mode: 0 compares charsets by their names, and any
 * other mode compares pairs by their Float second value.
 */
package app.io;

import kotlin.comparisons.ComparisonsKt;
import core.ValuePair;
import encoding.ValueNode;

import java.nio.charset.Charset;
import java.util.Comparator;

public final class SortComparator implements Comparator<Object> {
    public final int mode;

    public SortComparator(int mode) {
        this.mode = mode;
    }

    @Override
    public final int compare(Object a, Object b) {
        // Example for a non-zero mode: pairs with seconds 0.9 and 0.5 compare negative in that
        // order, so the 0.9 pair sorts first.
        return switch (mode) {
            case 0 -> ComparisonsKt.compareValues(ValueNode.nameOf((Charset) a), ValueNode.nameOf((Charset) b));
            // Descending by the pair's second value
            default -> ComparisonsKt.compareValues((Float) ((ValuePair) b).second, (Float) ((ValuePair) a).second);
        };
    }
}
