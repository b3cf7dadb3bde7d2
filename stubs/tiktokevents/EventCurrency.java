/* Stand-in for the TikTok Business SDK's event currencies: only the one this project sends. */
package tiktokevents;

public enum EventCurrency {
    USD
}
