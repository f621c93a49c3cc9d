package com.applovin.mediation;

/**
 * Stand-in for MaxRewardedAdListener of the AppLovin MAX ads SDK, which no package registry serves:
 * only the members that the project calls.
 */
public interface MaxRewardedAdListener extends MaxAdListener {
    void onRewardedVideoStarted(MaxAd ad);

    void onRewardedVideoCompleted(MaxAd ad);

    void onUserRewarded(MaxAd ad, MaxReward reward);
}
