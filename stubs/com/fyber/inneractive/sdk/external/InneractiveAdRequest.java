package com.fyber.inneractive.sdk.external;

/**
 * Stand-in for InneractiveAdRequest of the Fyber Inneractive ads SDK, which no package registry
 * serves: only the members that the project calls.
 */
public class InneractiveAdRequest {
    private final String spotId;

    public InneractiveAdRequest(String spotId) {
        this.spotId = spotId;
    }

    public String getSpotId() {
        return spotId;
    }
}
