package com.solvelix.wordstacks;

/**
 * Hook points of the daily reward. onCollected runs when the player collects the daily reward
 * (DailyRewardScreen.finishCollect, after the rotation has advanced and before the picked reward
 * is applied and the save is written). The rotation, the reward and the save are the screen's
 * own steps, so the base hook has nothing to add.
 */
class DailyRewardHooks
{
	public static int onCollected()
	{
		return 0;
	}
}
