/*
 * Defines nine shared Level constants, from tiny to xxlarge plus normal and defaultLevel, each
 * created once when the class loads.
 */
package tiers;

public final class Level
extends BaseLevel {
    public static final Level small;
    public static final Level medium;
    public static final Level large;
    public static final Level xlarge;
    public static final Level xxlarge;
    public static final Level tiny;
    public static final Level huge;
    public static final Level normal;
    public static final Level defaultLevel;

    static {
        // All nine pass 18, so they are separate objects but do not differ in their constructor
        // argument.
        small = new Level (18);
        medium = new Level (18);
        large = new Level (18);
        xlarge = new Level (18);
        xxlarge = new Level (18);
        tiny = new Level (18);
        huge = new Level (18);
        normal = new Level (18);
        defaultLevel = new Level (18);
    }

    public Level(int n) {
        super (n);
    }
}
