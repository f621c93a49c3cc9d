package com.facebook;

/**
 * Stand-in for FacebookRequestError of the Facebook SDK, which no package registry serves: only the
 * members that the project calls.
 */
public class FacebookRequestError {
    private final String errorMessage;

    public FacebookRequestError(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    @Override
    public String toString() {
        return "{FacebookRequestError: " + errorMessage + "}";
    }
}
