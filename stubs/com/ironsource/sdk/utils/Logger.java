package com.ironsource.sdk.utils;

import android.util.Log;

/**
 * Stand-in for Logger of the IronSource ads SDK, which no package registry serves: only the members
 * that the project calls. It writes to the Android log.
 */
public class Logger {
    public static void i(String tag, String message) {
        Log.i(tag, message);
    }
}
