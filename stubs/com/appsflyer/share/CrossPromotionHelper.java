package com.appsflyer.share;

import android.content.Context;

import java.util.Map;

/**
 * Stand-in for CrossPromotionHelper of the AppsFlyer attribution SDK, which no package registry
 * serves: only the members that the project calls. Nothing is sent and no store is opened.
 */
public class CrossPromotionHelper {
    public static void trackAndOpenStore(Context context, String promotedAppId, String campaign, Map<String, String> parameters) {
    }
}
