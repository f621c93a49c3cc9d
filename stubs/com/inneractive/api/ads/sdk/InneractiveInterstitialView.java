package com.inneractive.api.ads.sdk;

/**
 * Stand-in for InneractiveInterstitialView of the Inneractive ads SDK under its older package, which
 * no package registry serves: only the members that the project calls.
 */
public class InneractiveInterstitialView {
    public interface InneractiveInterstitialAdListener {
    }

    private String appId;
    private InneractiveInterstitialAdListener interstitialAdListener;

    public String getAppId() {
        return appId;
    }

    public InneractiveInterstitialAdListener getInterstitialAdListener() {
        return interstitialAdListener;
    }

    public void setInterstitialAdListener(InneractiveInterstitialAdListener listener) {
        this.interstitialAdListener = listener;
    }
}
