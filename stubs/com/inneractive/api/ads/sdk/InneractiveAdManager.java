package com.inneractive.api.ads.sdk;

/**
 * Stand-in for InneractiveAdManager of the Inneractive ads SDK under its older package, which no
 * package registry serves: only the members that the project calls.
 */
public class InneractiveAdManager {
    public static String getVersion() {
        return "0";
    }
}
