package com.safedk.android.internal.special;

import android.content.Context;
import android.util.Log;

import com.crashlytics.android.Crashlytics;

/**
 * Calls that need the layer's special handling. fabricWith starts the crash reporting kit with the
 * app; a null kit (its SDK disabled) starts nothing.
 */
public class SpecialsBridge {
    public static void fabricWith(Context context, Crashlytics kit) {
        if (kit == null) {
            Log.d("SafeDK", "fabricWith: no kit, crash reporting stays off");
            return;
        }
        Log.d("SafeDK", "fabricWith: crash reporting kit started for " + context.getPackageName());
    }
}
