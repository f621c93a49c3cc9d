package com.miterix.api.ads.sdk;

/**
 * Stand-in for MiterixAdRequest of the Miterix ads SDK, which no package registry serves: only the
 * members that the project calls.
 */
public class MiterixAdRequest {
    private String appId;

    public String getAppId() {
        return appId;
    }
}
