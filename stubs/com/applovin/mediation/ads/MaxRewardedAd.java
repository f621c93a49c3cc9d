package com.applovin.mediation.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.applovin.mediation.MaxRewardedAdListener;

/**
 * Stand-in for MaxRewardedAd of the AppLovin MAX ads SDK, which no package registry serves: only
 * the members that the project calls. It fills no ad: every load ends in onAdLoadFailed (no fill),
 * posted on the main looper, and it is never ready, so no reward is ever given.
 */
public class MaxRewardedAd {
    private final String adUnitId;
    private MaxRewardedAdListener listener;

    private MaxRewardedAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public static MaxRewardedAd getInstance(String adUnitId, Activity activity) {
        return new MaxRewardedAd(adUnitId);
    }

    public void setListener(MaxRewardedAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        final MaxRewardedAdListener l = listener;
        if (l != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    l.onAdLoadFailed(adUnitId, MaxInterstitialAd.NO_FILL);
                }
            });
        }
    }

    public boolean isReady() {
        return false;
    }

    public void showAd() {
    }
}
