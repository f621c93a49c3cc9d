package com.inneractive.api.ads.sdk;

/**
 * Stand-in for InneractiveAdRequest of the Inneractive ads SDK under its older package, which no
 * package registry serves: only the members that the project calls.
 */
public class InneractiveAdRequest {
    private String appId;

    public String getAppId() {
        return appId;
    }
}
