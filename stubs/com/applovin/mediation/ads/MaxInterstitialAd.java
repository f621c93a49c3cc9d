package com.applovin.mediation.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;

/**
 * Stand-in for MaxInterstitialAd of the AppLovin MAX ads SDK, which no package registry serves:
 * only the members that the project calls. It fills no ad: every load ends in onAdLoadFailed (no
 * fill), posted on the main looper, and it is never ready. Only a test that sets testFill itself
 * gets a filled ad: a load then ends in onAdLoaded, and showAd shows the ad and hides it again
 * (displayed, hidden), posted on the main looper.
 */
public class MaxInterstitialAd {
    public static final int NO_FILL = 204;

    /** The ad a test's fill hands the listeners. */
    static final MaxAd TEST_AD = new MaxAd() {
        @Override
        public String getNetworkName() {
            return "test";
        }
    };

    /** Set only by a test, for the loads that follow; false (no fill) otherwise. */
    public static boolean testFill;

    private final String adUnitId;
    private MaxAdListener listener;
    private boolean loaded;

    public MaxInterstitialAd(String adUnitId, Activity activity) {
        this.adUnitId = adUnitId;
    }

    public void setListener(MaxAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        final MaxAdListener l = listener;
        if (l != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if (testFill) {
                        loaded = true;
                        l.onAdLoaded(TEST_AD);
                    } else {
                        l.onAdLoadFailed(adUnitId, NO_FILL);
                    }
                }
            });
        }
    }

    public boolean isReady() {
        return loaded;
    }

    public void showAd() {
        final MaxAdListener l = listener;
        if (loaded && l != null) {
            loaded = false;
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    l.onAdDisplayed(TEST_AD);
                    l.onAdHidden(TEST_AD);
                }
            });
        }
    }
}
