package com.facebook;

/**
 * Stand-in for FacebookException of the Facebook SDK, which no package registry serves: only the
 * members that the project calls.
 */
public class FacebookException extends RuntimeException {
    public FacebookException(String message) {
        super(message);
    }
}
