package com.fyber.inneractive.sdk.external;

import android.content.Context;

/**
 * Stand-in for InneractiveAdManager of the Fyber Inneractive ads SDK, which no package registry
 * serves: only the members that the project calls. It reaches no server and never fills an ad.
 */
public class InneractiveAdManager {
    private static String appId;
    private static Boolean gdprConsent;

    public static void initialize(Context context, String id) {
        appId = id;
    }

    public static void setGdprConsent(boolean consent) {
        gdprConsent = consent;
    }

    public static String getVersion() {
        return "0";
    }
}
