package com.applovin.mediation;

/**
 * Stand-in for MaxAdViewAdListener of the AppLovin MAX ads SDK, which no package registry serves:
 * only the members that the project calls.
 */
public interface MaxAdViewAdListener extends MaxAdListener {
    void onAdExpanded(MaxAd ad);

    void onAdCollapsed(MaxAd ad);
}
