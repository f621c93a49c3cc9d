package com.applovin.sdk;

import android.content.Context;

/**
 * Stand-in for AppLovinPrivacySettings of the AppLovin ads SDK, which no package registry serves:
 * only the members that the project calls. Consent is kept in memory; it is false until set.
 */
public class AppLovinPrivacySettings {
    private static boolean userConsent = false;

    public static void setHasUserConsent(boolean consent, Context context) {
        userConsent = consent;
    }

    public static boolean hasUserConsent(Context context) {
        return userConsent;
    }
}
