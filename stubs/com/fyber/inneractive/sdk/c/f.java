package com.fyber.inneractive.sdk.c;

/**
 * Stand-in for the ad content class (c.f) of the Fyber Inneractive ads SDK, which no package
 * registry serves: only the members that the project calls.
 */
public class f {
    private String clickThroughUrl;
    private boolean videoAd;

    public String getClickThroughUrl() {
        return clickThroughUrl;
    }

    public boolean isVideoAd() {
        return videoAd;
    }
}
