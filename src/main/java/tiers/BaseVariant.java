/*
 * An abstract l_2 subclass that forwards its int directly to the superclass.
 */
package tiers;

import jp.l_2;

public abstract class BaseVariant
extends l_2 {
    public BaseVariant(int n) {
        super (n);
    }
}
