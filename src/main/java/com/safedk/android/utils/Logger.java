package com.safedk.android.utils;

import android.util.Log;

/**
 * The layer's debug log: every wrapped call notes its signature here.
 */
public class Logger {
    private static final String TAG = "SafeDK";

    public static void d(String message) {
        Log.d(TAG, message);
    }

    public static void d(String tag, String message) {
        Log.d(tag, message);
    }
}
