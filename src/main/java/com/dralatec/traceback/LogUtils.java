package com.dralatec.traceback;

import android.util.Log;

/**
 * The layer's log. ExtLogError is an error that the host app's developer should see.
 */
public class LogUtils {
    public static void LogDebug(String tag, String message) {
        Log.d(tag, message);
    }

    /**
     * The data (an event, a record) is written after the message.
     */
    public static void LogDebug(String tag, String message, Object data) {
        Log.d(tag, message + " " + data);
    }

    public static void LogWarning(String tag, String message) {
        Log.w(tag, message);
    }

    public static void LogError(String tag, String message) {
        Log.e(tag, message);
    }

    public static void LogError(String tag, String message, Throwable t) {
        Log.e(tag, message, t);
    }

    public static void ExtLogError(String tag, String message) {
        Log.e(tag, message);
    }
}
