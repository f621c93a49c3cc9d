package com.fyber.inneractive.sdk.config.enums;

/**
 * Stand-in for UnitDisplayType of the Fyber Inneractive ads SDK, which no package registry serves:
 * only the members that the project calls.
 */
public enum UnitDisplayType {
    INTERSTITIAL, REWARDED
}
