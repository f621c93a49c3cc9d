package com.miterix.api.ads.sdk;

/**
 * Static helpers that expose SDK internals to outside callers.
 */
public class TracebackMiterixAds {
    /**
     * view must be non-null, or this throws NullPointerException.
     */
    public static String appIdOf(MiterixInterstitialView view) {
        return view.getAppId();
    }

    /**
     * Returns the class itself, never an instance.
     */
    public static Class getWebViewClass() {
        return IAbaseWebView.class;
    }
}
