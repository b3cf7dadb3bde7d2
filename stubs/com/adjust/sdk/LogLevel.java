/* Stand-in for the Adjust SDK's log levels: only the one this project sets. */
package com.adjust.sdk;

public enum LogLevel {
    ERROR
}
