package com.applovin.sdk;

import android.content.Context;

/**
 * Stand-in for AppLovinSdkUtils of the AppLovin ads SDK, which no package registry serves: only the
 * members that the project calls.
 */
public class AppLovinSdkUtils {
    public static int dpToPx(Context context, int dp) {
        return (int) Math.ceil(dp * context.getResources().getDisplayMetrics().density);
    }
}
