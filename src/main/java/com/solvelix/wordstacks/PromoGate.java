/*
 * Reports whether the promo can be offered: BonusMeter.canPlay must pass, flag 40 must be set,
 * flag 41 must be clear, and the current score must be at least setting 151.
 */
package com.solvelix.wordstacks;

class PromoGate
{
	public static boolean isAvailable()
	{
		if (!BonusMeter.canPlay())
		{
			return false;
		}
		
		int currentScore = GameSave.getCurrentScore();
		
		boolean has_started_new_game = GameSave.isFlagBitSet( 40 );
		boolean has_reached_score = currentScore >= GameSave.getSetting( 151 );
		boolean has_unlocked = !GameSave.isFlagBitSet( 41 );
				

		return (has_started_new_game && has_reached_score && has_unlocked) ? true : false;
	}    		
}
