package com.applovin.mediation;

/**
 * Stand-in for MaxAd of the AppLovin MAX ads SDK, which no package registry serves: only the
 * members that the project calls. The stand-in never loads an ad, so no MaxAd is ever made.
 */
public interface MaxAd {
    String getNetworkName();
}
