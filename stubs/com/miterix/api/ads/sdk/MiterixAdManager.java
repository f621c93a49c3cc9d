package com.miterix.api.ads.sdk;

/**
 * Stand-in for MiterixAdManager of the Miterix ads SDK, which no package registry serves: only the
 * members that the project calls.
 */
public class MiterixAdManager {
    public static String getVersion() {
        return "0";
    }
}
