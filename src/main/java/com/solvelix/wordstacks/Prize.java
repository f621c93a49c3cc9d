package com.solvelix.wordstacks;

class Prize
{
	int item = 0;
	int amount = 0;
	
	public final Prize init( int _item, int _amount )
	{
		item = _item;
		amount = _amount;
		return this;
	}
	
	/**
	 * Items 1 to 4 each map indices 0 to 2 to their own images. Any other index, negative
	 * included, maps to a fallback image. Any other item returns "".
	 */
	public final String getLabel( int index )
	{
		if ( item == 1 )
		{
			if ( index == 0 ) return "prize_coin1";
			if ( index == 1 ) return "prize_coin2";
			if ( index == 2 ) return "prize_coin3";
			return "store_coins_2";
		}
		if ( item == 2 )
		{
			if ( index == 0 ) return "prize_shuffle1";
			if ( index == 1 ) return "prize_shuffle2";
			if ( index == 2 ) return "prize_shuffle3";
			return "gift_reward_shuffle_128";
		}
		if ( item == 3 )
		{
			if ( index == 0 ) return "prize_wordhint1";
			if ( index == 1 ) return "prize_wordhint2";
			if ( index == 2 ) return "prize_wordhint3";
			return "gift_reward_wordhint_128";
		}
		if ( item == 4 )
		{
			if ( index == 0 ) return "prize_tilehint1";
			if ( index == 1 ) return "prize_tilehint2";
			if ( index == 2 ) return "prize_tilehint3";
			return "gift_reward_tilehint_128";
		}
		return "";
	}
}
