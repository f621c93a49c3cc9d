package com.applovin.mediation;

/**
 * Stand-in for MaxReward of the AppLovin MAX ads SDK, which no package registry serves: only the
 * members that the project calls. No reward is given by the stand-in, unless a test sets
 * MaxRewardedAd.testFill itself.
 */
public interface MaxReward {
}
