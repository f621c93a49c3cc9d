package com.miterix.api.ads.sdk;

import android.app.Activity;

import com.miterix.api.ads.sdk.k.a;

/**
 * Stand-in for MiterixInterstitialAdActivity of the Miterix ads SDK, which no package registry
 * serves: only the members that the project calls. Nothing ever starts it, as no ad is filled, so
 * there is no active ad listener.
 */
public class MiterixInterstitialAdActivity extends Activity {
    public static a getActiveAdListener() {
        return null;
    }
}
