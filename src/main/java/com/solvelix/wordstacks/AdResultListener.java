package com.solvelix.wordstacks;

/**
 * Receives the coins of a finished reward (AnalyticsFacade passes the pending survey reward).
 */
interface AdResultListener {
	int onRewardAmount(int deltaCoins);
}
