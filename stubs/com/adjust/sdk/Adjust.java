package com.adjust.sdk;

import android.content.Context;
import android.net.Uri;

/**
 * Stand-in for Adjust of the Adjust attribution SDK, which no package registry serves: only the
 * members that the project calls. Nothing is sent: events are dropped, there is no ad id and no
 * attribution ever arrives.
 */
public class Adjust {
    private static AdjustConfig config;
    private static String pushToken;

    public static void onCreate(AdjustConfig adjustConfig) {
        config = adjustConfig;
    }

    public static void onResume() {
    }

    public static void onPause() {
    }

    public static String getAdid() {
        return null;
    }

    public static void setPushToken(String token, Context context) {
        pushToken = token;
    }

    public static void trackEvent(AdjustEvent event) {
    }

    public static void appWillOpenUrl(Uri url, Context context) {
    }
}
