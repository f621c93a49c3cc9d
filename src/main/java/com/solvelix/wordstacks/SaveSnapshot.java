package com.solvelix.wordstacks;

/**
 * One save as the cloud-save check compares it: the level it has reached. SplashScene applies a
 * cloud snapshot only when its level is at most 50 above the local one.
 */
class SaveSnapshot
{
	int level = 0;

	public final SaveSnapshot init(int level)
	{
		this.level = level;
		return this;
	}
}
