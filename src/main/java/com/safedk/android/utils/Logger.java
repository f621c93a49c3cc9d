package com.safedk.android.utils;

import android.util.Log;

/**
 * The layer's debug log. Every bridge call writes one line here before it runs.
 */
public class Logger {

    private static final String TAG = "SafeDK";

    private static boolean enabled = true;

    public static void setEnabled(boolean on) {
        enabled = on;
    }

    public static void d(String message) {
        d(TAG, message);
    }

    public static void d(String tag, String message) {
        if (!enabled) {
            return;
        }
        Log.d(tag, message);
    }
}
