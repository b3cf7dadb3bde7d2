/*
 * Stand-in for the Adjust SDK's attribution of an install. Attribution comes from Adjust's servers,
 * which the stand-in does not reach.
 */
package com.adjust.sdk;

public final class AdjustAttribution {
    public String network;
    public String campaign;
}
