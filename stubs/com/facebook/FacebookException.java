/* Stand-in for the Facebook SDK's error type, as a login or share flow reports it. */
package com.facebook;

public class FacebookException extends RuntimeException {
    public FacebookException(String message) {
        super(message);
    }
}
