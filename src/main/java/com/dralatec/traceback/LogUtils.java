package com.dralatec.traceback;

import android.util.Log;

/**
 * The layer's log. Debug and warning lines are written only while logDebug is on; errors
 * always are. ExtLogError is for errors met in outside SDKs' calls.
 */
public class LogUtils {

    public static boolean logDebug = false;

    public static void LogDebug(String tag, String message) {
        if (logDebug) {
            Log.d(tag, message);
        }
    }

    public static void LogDebug(String tag, String message, Object detail) {
        if (logDebug) {
            Log.d(tag, message + " " + detail);
        }
    }

    public static void LogWarning(String tag, String message) {
        if (logDebug) {
            Log.w(tag, message);
        }
    }

    public static void LogError(String tag, String message) {
        Log.e(tag, message);
    }

    public static void LogError(String tag, String message, Throwable error) {
        Log.e(tag, message, error);
    }

    public static void ExtLogError(String tag, String message) {
        Log.e(tag, message);
    }
}
