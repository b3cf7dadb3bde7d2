/*
 * An abstract l_2 subclass that hands its int unchanged to the superclass.
 */
package tiers;

import jp.l_2;

public abstract class BaseTier
extends l_2 {
    public BaseTier(int n) {
        super (n);
    }
}
