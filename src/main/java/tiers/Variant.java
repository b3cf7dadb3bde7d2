/*
 * Defines four shared Variant constants, red, green, blue and white, each created once when the
 * class loads with argument 18.
 */
package tiers;

public final class Variant
extends BaseVariant {
    public static final Variant red;
    public static final Variant green;
    public static final Variant blue;
    public static final Variant white;

    static {
        red = new Variant (18);
        green = new Variant (18);
        blue = new Variant (18);
        white = new Variant (18);
    }

    public Variant(int n) {
        super (n);
    }
}
