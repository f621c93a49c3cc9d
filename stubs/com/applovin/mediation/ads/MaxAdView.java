package com.applovin.mediation.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import com.applovin.mediation.MaxAdViewAdListener;

/**
 * Stand-in for MaxAdView of the AppLovin MAX ads SDK, which no package registry serves: only the
 * members that the project calls. An empty view that fills no banner: every load ends in
 * onAdLoadFailed (no fill), posted on the main looper.
 */
public class MaxAdView extends FrameLayout {
    private final String adUnitId;
    private MaxAdViewAdListener listener;

    public MaxAdView(String adUnitId, Activity activity) {
        super(activity);
        this.adUnitId = adUnitId;
    }

    public void setListener(MaxAdViewAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        final MaxAdViewAdListener l = listener;
        if (l != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    l.onAdLoadFailed(adUnitId, MaxInterstitialAd.NO_FILL);
                }
            });
        }
    }

    public void startAutoRefresh() {
    }

    public void stopAutoRefresh() {
    }
}
