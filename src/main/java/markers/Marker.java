package markers;

/**
 * An interface extending b_2 that adds no members of its own.
 */
public interface Marker
extends b_2 {
}
