/*
 * Holds one mutable agent string, null until something assigns it.
 */
package app.io;

public final class UserAgentConfig {
    public String agent;
}
