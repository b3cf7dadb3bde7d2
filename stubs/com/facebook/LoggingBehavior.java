/* Stand-in for the Facebook SDK's logging behaviours: only the one this project switches on. */
package com.facebook;

public enum LoggingBehavior {
    APP_EVENTS
}
