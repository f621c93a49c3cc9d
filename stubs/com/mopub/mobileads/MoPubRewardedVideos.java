package com.mopub.mobileads;

import android.os.Handler;
import android.os.Looper;

import com.mopub.common.MediationSettings;

/**
 * Stand-in for MoPubRewardedVideos of the MoPub ads SDK, which no package registry serves: only the
 * members that the project calls. It fills no video: every load ends in onRewardedVideoLoadFailure
 * (NO_FILL), posted on the main looper; showing plays nothing and gives no reward.
 */
public class MoPubRewardedVideos {
    private static MoPubRewardedVideoListener listener;

    public static void setRewardedVideoListener(MoPubRewardedVideoListener l) {
        listener = l;
    }

    public static void loadRewardedVideo(final String adUnitId, MediationSettings... settings) {
        final MoPubRewardedVideoListener l = listener;
        if (l != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    l.onRewardedVideoLoadFailure(adUnitId, MoPubErrorCode.NO_FILL);
                }
            });
        }
    }

    public static void showRewardedVideo(String adUnitId) {
    }
}
