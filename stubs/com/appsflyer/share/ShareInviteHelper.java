package com.appsflyer.share;

import android.content.Context;

import java.util.Map;

/**
 * Stand-in for ShareInviteHelper of the AppsFlyer attribution SDK, which no package registry
 * serves: only the members that the project calls. Nothing is sent.
 */
public class ShareInviteHelper {
    public static void trackInvite(Context context, String channel, Map<String, String> additionalParameters) {
    }
}
