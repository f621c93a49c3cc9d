package com.applovin.mediation;

/**
 * Stand-in for MaxAdListener of the AppLovin MAX ads SDK, which no package registry serves: only
 * the members that the project calls.
 */
public interface MaxAdListener {
    void onAdLoaded(MaxAd ad);

    void onAdDisplayed(MaxAd ad);

    void onAdHidden(MaxAd ad);

    void onAdClicked(MaxAd ad);

    void onAdLoadFailed(String adUnitId, int errorCode);

    void onAdDisplayFailed(MaxAd ad, int errorCode);
}
