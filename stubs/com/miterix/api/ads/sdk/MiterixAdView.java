package com.miterix.api.ads.sdk;

/**
 * Stand-in for MiterixAdView of the Miterix ads SDK, which no package registry serves: the project
 * only names the type.
 */
public class MiterixAdView {
}
