package com.applovin.mediation;

/**
 * Stand-in for MaxReward of the AppLovin MAX ads SDK, which no package registry serves: only the
 * members that the project calls. No reward is ever given by the stand-in.
 */
public interface MaxReward {
}
