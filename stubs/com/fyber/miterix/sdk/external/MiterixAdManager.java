package com.fyber.miterix.sdk.external;

/**
 * Stand-in for MiterixAdManager of the Fyber Miterix ads SDK (its later package), which no package
 * registry serves: only the members that the project calls.
 */
public class MiterixAdManager {
}
