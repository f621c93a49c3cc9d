/*
 * Static accessors that expose an interstitial view's app id and the IAbaseWebView class.
 */
package com.inneractive.api.ads.sdk;

public class TracebackInneractiveAds {
    public static String appIdOf(InneractiveInterstitialView view) {
        return view.getAppId();
    }

    public static Class getWebViewClass() {
        return IAbaseWebView.class;
    }
}
