/*
 * Holds a mutable url and title next to an owner reference fixed at construction.
 */
package io.bidmachine;

public final class RequestConfig {
    public String url;
    public String title;
    public final p1_2 owner;

    public RequestConfig(p1_2 owner) {
        this.owner = owner;
    }
}
