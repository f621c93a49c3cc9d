package com.mopub.mobileads;

/**
 * Stand-in for MoPubErrorCode of the MoPub ads SDK, which no package registry serves: only the
 * members that the project calls.
 */
public enum MoPubErrorCode {
    NO_FILL("No ads found.");

    private final String message;

    MoPubErrorCode(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return message;
    }
}
