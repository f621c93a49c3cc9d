package com.tapr.sdk;

/**
 * Stand-in for TRReward of the TapResearch surveys SDK, which no package registry serves: only the
 * members that the project calls. The stand-in never gives a reward.
 */
public class TRReward {
    private int rewardAmount;

    public int getRewardAmount() {
        return rewardAmount;
    }
}
