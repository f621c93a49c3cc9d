package com.miterix.api.ads.sdk.k;

/**
 * Stand-in for the interstitial ad listener class (k.a) of the Miterix ads SDK, which no package
 * registry serves: the project only looks into it by reflection.
 */
public class a {
}
