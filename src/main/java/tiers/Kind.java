/*
 * Defines two shared Kind constants, plain and bold, both built with argument 18.
 */
package tiers;

import jp.l_2;

public final class Kind
extends l_2 {
    public static final Kind plain;
    public static final Kind bold;

    static {
        plain = new Kind (18);
        bold = new Kind (18);
    }

    public Kind(int n) {
        super (n);
    }
}
