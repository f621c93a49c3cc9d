package com.miterix.api.ads.sdk;

/**
 * Stand-in for MiterixInterstitialView of the Miterix ads SDK, which no package registry serves:
 * only the members that the project calls.
 */
public class MiterixInterstitialView {
    public interface MiterixInterstitialAdListener {
    }

    private String appId;
    private MiterixInterstitialAdListener interstitialAdListener;

    public String getAppId() {
        return appId;
    }

    public MiterixInterstitialAdListener getInterstitialAdListener() {
        return interstitialAdListener;
    }

    public void setInterstitialAdListener(MiterixInterstitialAdListener listener) {
        this.interstitialAdListener = listener;
    }
}
