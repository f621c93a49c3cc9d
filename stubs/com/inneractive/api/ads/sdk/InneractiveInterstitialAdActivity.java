package com.inneractive.api.ads.sdk;

import android.app.Activity;

import com.inneractive.api.ads.sdk.k.a;

/**
 * Stand-in for InneractiveInterstitialAdActivity of the Inneractive ads SDK under its older package,
 * which no package registry serves: only the members that the project calls. Nothing ever starts it,
 * as no ad is filled, so there is no active ad listener.
 */
public class InneractiveInterstitialAdActivity extends Activity {
    public static a getActiveAdListener() {
        return null;
    }
}
