package com.safedk.android.analytics.brandsafety;

import android.content.Intent;

import com.safedk.android.utils.Logger;

/**
 * Brand-safety checks. detectAdClick notes an activity start that comes from an ad (a click)
 * with the SDK it came from.
 */
public class BrandSafetyUtils {

    private static String lastClickSdk;
    private static Intent lastClickIntent;

    public static synchronized void detectAdClick(Intent intent, String sdk) {
        Logger.d("BrandSafetyUtils", "ad click from " + sdk + ": " + intent);
        lastClickSdk = sdk;
        lastClickIntent = intent;
    }

    public static synchronized String getLastClickSdk() {
        return lastClickSdk;
    }
}
