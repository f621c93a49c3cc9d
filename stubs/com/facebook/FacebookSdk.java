package com.facebook;

import android.content.Context;

/**
 * Stand-in for FacebookSdk of the Facebook SDK, which no package registry serves: only the members
 * that the project calls.
 */
public class FacebookSdk {
    private static boolean initialized;
    private static boolean debugEnabled;

    public static void sdkInitialize(Context context) {
        initialized = true;
    }

    public static void setIsDebugEnabled(boolean enabled) {
        debugEnabled = enabled;
    }
}
