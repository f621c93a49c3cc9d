package com.solvelix.wordstacks;

/**
 * Receives an ad provider's reward amount and its video events, as RewardCallbacks does.
 */
interface ProviderListener {
	int onRewardAmount(int deltaCoins);

	int onVideoEvent(int provider);
}
