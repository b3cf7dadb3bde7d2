/*
 * Defines two shared Tier constants, standard and compact, both built with argument 18.
 */
package tiers;

public final class Tier
extends BaseTier {
    public static final Tier standard;
    public static final Tier compact;

    static {
        standard = new Tier (18);
        compact = new Tier (18);
    }

    public Tier(int n) {
        super (n);
    }
}
