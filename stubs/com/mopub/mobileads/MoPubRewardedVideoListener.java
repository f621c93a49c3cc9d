package com.mopub.mobileads;

import com.mopub.common.MoPubReward;

import java.util.Set;

/**
 * Stand-in for MoPubRewardedVideoListener of the MoPub ads SDK, which no package registry serves:
 * only the members that the project calls.
 */
public interface MoPubRewardedVideoListener {
    void onRewardedVideoLoadSuccess(String adUnitId);

    void onRewardedVideoLoadFailure(String adUnitId, MoPubErrorCode errorCode);

    void onRewardedVideoStarted(String adUnitId);

    void onRewardedVideoPlaybackError(String adUnitId, MoPubErrorCode errorCode);

    void onRewardedVideoClicked(String adUnitId);

    void onRewardedVideoClosed(String adUnitId);

    void onRewardedVideoCompleted(Set<String> adUnitIds, MoPubReward reward);
}
