/*
 * Declares an empty marker interface with no methods for implementers to provide.
 */
package io.bidmachine;

public interface EventHandler {
}
