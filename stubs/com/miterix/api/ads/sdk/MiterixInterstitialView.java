package com.miterix.api.ads.sdk;

/**
 * Stand-in for MiterixInterstitialView of the Miterix ads SDK, which no package registry serves: only the members
 * that the project calls.
 */
public class MiterixInterstitialView {
}
