package com.applovin.mediation.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;

/**
 * Stand-in for MaxRewardedAd of the AppLovin MAX ads SDK, which no package registry serves: only
 * the members that the project calls. It fills no ad: every load ends in onAdLoadFailed (no fill),
 * posted on the main looper, and it is never ready, so no reward is ever given. Only a test that
 * sets testFill itself gets a filled ad: a load then ends in onAdLoaded, and showAd plays the ad
 * through (displayed, started, completed, the user rewarded, hidden), posted on the main looper.
 */
public class MaxRewardedAd {
    /** Set only by a test, for the loads that follow; false (no fill) otherwise. */
    public static boolean testFill;

    private final String adUnitId;
    private MaxRewardedAdListener listener;
    private boolean loaded;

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
                    if (testFill) {
                        loaded = true;
                        l.onAdLoaded(MaxInterstitialAd.TEST_AD);
                    } else {
                        l.onAdLoadFailed(adUnitId, MaxInterstitialAd.NO_FILL);
                    }
                }
            });
        }
    }

    public boolean isReady() {
        return loaded;
    }

    public void showAd() {
        final MaxRewardedAdListener l = listener;
        if (loaded && l != null) {
            loaded = false;
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    MaxAd ad = MaxInterstitialAd.TEST_AD;
                    l.onAdDisplayed(ad);
                    l.onRewardedVideoStarted(ad);
                    l.onRewardedVideoCompleted(ad);
                    l.onUserRewarded(ad, new MaxReward() {
                    });
                    l.onAdHidden(ad);
                }
            });
        }
    }
}
