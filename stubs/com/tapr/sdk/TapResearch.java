package com.tapr.sdk;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for TapResearch of the TapResearch surveys SDK, which no package registry serves: only
 * the members that the project calls. There is no instance until configure; placements come back
 * not ready (posted on the main looper), so no survey is ever offered.
 */
public class TapResearch {
    private static TapResearch instance;

    private String userIdentifier;
    private RewardListener rewardListener;

    public static void configure(String apiToken, Application application) {
        if (instance == null) {
            instance = new TapResearch();
        }
    }

    public static TapResearch getInstance() {
        return instance;
    }

    public void setUniqueUserIdentifier(String id) {
        this.userIdentifier = id;
    }

    public void setRewardListener(RewardListener listener) {
        this.rewardListener = listener;
    }

    public void initPlacement(final String placementIdentifier, final PlacementListener listener) {
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    listener.onPlacementReady(new TRPlacement(placementIdentifier));
                }
            });
        }
    }
}
