package com.applovin.mediation;

/**
 * Stand-in for MaxAd of the AppLovin MAX ads SDK, which no package registry serves: only the
 * members that the project calls. The stand-in loads no ad, so no MaxAd is made, unless a test
 * sets the ads' testFill itself.
 */
public interface MaxAd {
    String getNetworkName();
}
