package com.applovin.mediation.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.applovin.mediation.MaxAdListener;

/**
 * Stand-in for MaxInterstitialAd of the AppLovin MAX ads SDK, which no package registry serves:
 * only the members that the project calls. It fills no ad: every load ends in onAdLoadFailed (no
 * fill), posted on the main looper, and it is never ready.
 */
public class MaxInterstitialAd {
    public static final int NO_FILL = 204;

    private final String adUnitId;
    private MaxAdListener listener;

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
                    l.onAdLoadFailed(adUnitId, NO_FILL);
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
