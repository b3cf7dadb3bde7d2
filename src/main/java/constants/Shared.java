/*
 * Holds one shared b_2 instance, created when this class first loads.
 */
package constants;

import wm.b_2;

public abstract class Shared {
    public static final b_2 sharedInstance;
    static {
        sharedInstance = new b_2 ();
    }
}
