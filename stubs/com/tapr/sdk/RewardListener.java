package com.tapr.sdk;

/**
 * Stand-in for RewardListener of the TapResearch surveys SDK, which no package registry serves:
 * only the members that the project calls.
 */
public interface RewardListener {
    void onDidReceiveReward(TRReward reward);
}
