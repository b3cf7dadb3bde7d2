/*
 * An abstract l_2 subclass that passes its int straight to the superclass.
 */
package tiers;

import jp.l_2;

public abstract class BaseLevel
extends l_2 {
    public BaseLevel(int n) {
        super (n);
    }
}
