package com.solvelix.wordstacks;

class Effect2
{
	int kind = 0;
	TextFitSprite texture = null;

	/**
	 * Returns false only while the sprite has flag 512. Otherwise it clears the reference and
	 * returns true.
	 */
	public boolean isAlive()
	{
		// Drop the sprite once it is flagged as finished.
		if (this.texture != null)
		{
			if (this.texture.hasAction(512)) { return false; }
			else								{ this.texture = null; }
		}

		return true;
	}

	public final Effect2 self() { return this; }
}
