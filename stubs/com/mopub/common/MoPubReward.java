package com.mopub.common;

/**
 * Stand-in for MoPubReward of the MoPub ads SDK, which no package registry serves: only the members
 * that the project calls. The stand-in never gives a reward.
 */
public class MoPubReward {
}
