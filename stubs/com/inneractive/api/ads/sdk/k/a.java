package com.inneractive.api.ads.sdk.k;

/**
 * Stand-in for the interstitial ad listener class (k.a) of the Inneractive ads SDK under its older
 * package, which no package registry serves: the project only looks into it by reflection.
 */
public class a {
}
