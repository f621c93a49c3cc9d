/*
 * Weighted random reward table parsed from a spec string made of "-"-separated entries of the form
 * "letters,amount,weight". loadWordList rebuilds the static pool only when the string changes, and
 * each parseSpec pushes one entry. pickReward sums the weights of eligible entries, draws a number
 * and returns the first entry whose running total exceeds it. applyReward then grants that entry.
 */
package com.solvelix.wordstacks;

class WordBonus {
	// Reward kind chosen by the letters of a spec: C=0, W=1, T=2, S=3, H=4
	int type = 0;
	boolean allowMid = false;
	boolean allowHigh = false;
	boolean allowLow = false;
	int amount = 0;
	int weight = 0;
	static WordBonusStack wordPool;
	static String lastWordList;
	
	
	/**
	 * Only type 0 is gated, by comparing setting 0 with setting 120. Example with setting 120 at
	 * 50: 30 is low, 200 is mid, and 500 or more is high.
	 */
	public final boolean isEligible() {
		if ( type == 0 ) {
			int boardSize = GameSave.getSetting ( 120 );
			int gold = GameSave.getSetting ( 0 );
			if ( gold < boardSize ) {
				if ( !allowLow )
					return false;
			} else if ( gold >= boardSize * 10 ) {
				if ( !allowHigh )
					return false;
			} else {
				if ( !allowMid )
					return false;
			}
		}
		return true;
	}
	
	
	public static int loadWordList ( String wordList ) {
		// An identical string keeps the existing pool, so repeated calls don't reparse.
		if ( lastWordList != null && lastWordList.compareTo ( wordList ) == 0 )
			return 0;
		lastWordList = wordList;
		if ( wordPool == null ) {
			wordPool = new WordBonusStack().self();
		} else
			wordPool.clear();
		
		String spec[] = Utils.splitString ( wordList, "-" );
		int specLen = Utils.arrayLength ( spec );
		int s;
		for ( s = 0; s < specLen; s++ ) {
			// Each new entry adds itself to wordPool inside parseSpec.
			new WordBonus().parseSpec ( spec[s] );
		}
		return 0;
	}
	
	
	/**
	 * wordPool must already exist, which loadWordList ensures. Example: "CP,25,10" gives type 0,
	 * low band only, amount 25 and weight 10.
	 */
	public final WordBonus parseSpec ( String spec ) {
		String pieces[] = Utils.splitString ( spec, "," );
		int piecesLen = Utils.arrayLength ( pieces );
		if ( piecesLen > 0 ) {
			int s;
			String f = pieces[0].toUpperCase();
			// Letters may appear in any order. The last type letter wins, and unknown letters are
			// ignored.
			for ( s = 0; s < f.length(); s++ ) {
				int c = f.charAt ( s );
				switch ( c ) {
					case 'C':
						this.type = 0;
						break;
					case 'W':
						this.type = 1;
						break;
					case 'T':
						this.type = 2;
						break;
					case 'S':
						this.type = 3;
						break;
					case 'H':
						this.type = 4;
						break;
					case 'M':
						this.allowMid = true;
						break;
					case 'R':
						this.allowHigh = true;
						break;
					case 'P':
						this.allowLow = true;
						break;
				}
			}
		}
		// A spec naming no band allows all three.
		if ( !this.allowMid && !this.allowHigh && !this.allowLow )
			this.allowMid = this.allowHigh = this.allowLow = true;
		if ( piecesLen > 1 )
			this.amount = Integer.parseInt ( pieces[1].trim() );
		if ( piecesLen > 2 )
			this.weight = Integer.parseInt ( pieces[2].trim() );
		wordPool.push ( this );
		return this;
	}
	
	
	public static WordBonus pickReward ( String wordList ) {
		loadWordList ( wordList );
		
		int weightTotal = 0;
		WordBonusIterator iter;
		for ( iter = wordPool.obtain(); iter.hasNext(); ) {
			WordBonus bonus = iter.next();
			if ( bonus.isEligible() )
				weightTotal += bonus.weight;
		}
		// Example: eligible weights 10 and 30 give a total of 40. A pick of 25 skips the first
		// entry (10) and returns the second (40 > 25).
		int pick = ( int )RandomUtil.randomUpTo ( weightTotal );
		int peak = 0;
		for ( iter = wordPool.obtain(); iter.hasNext(); ) {
			WordBonus bonus = iter.next();
			if ( bonus.isEligible() ) {
				peak += bonus.weight;
				if ( peak > pick )
					return bonus;
			}
		}
		// Used when no eligible entry's running total exceeds pick.
		return wordPool.peek();
	}

	
	public final int applyReward ( Widget actor ) {
		switch ( type ) {
			case 0:
				// Coins are reported, added to setting 0 and spawned over the actor's screen
				// rectangle.
				EntityCommands.dispatchThree ( 10013, Event.ofString ( "" ), Event.ofString ( "daily" ), Event.fromInt ( amount ) );
				GameSave.addToSetting ( 0, amount );
				GameController.spawnCoin( amount, actor.getScreenX(), actor.getScreenY(), actor.getScaledWidth(), actor.getScaledHeight(), true, 0.0F );
				break;
			case 1:
				// Cases 1 to 3 each read a stored count and write it back increased by amount.
				GameSave.setSessionTime ( GameSave.getSessionCount() + amount );
				break;
			case 2:
				GameSave.setRerollSetting ( GameSave.getRerollCount() + amount );
				break;
			case 3:
				GameSave.setHintSetting ( GameSave.getHintCount() + amount );
				break;
			case 4:
				// Type 4 starts the timed event for amount minutes (LevelRule's event reward): it sets
				// rather than adds.
				GameSave.startTimedEvent ( amount );
				break;
		}
		return 0;
	}

};
