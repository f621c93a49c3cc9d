package com.solvelix.wordstacks;

class Prize
{
	int kind = 0;
	int variant = 0;
	
	public final Prize configure( int _kind, int _variant )
	{
		kind = _kind;
		variant = _variant;
		return this;
	}
	
	/**
	 * Kinds 1 to 4 each map indices 0 to 2 to their own images. Any other index, negative
	 * included, maps to a fallback image. Any other kind returns "".
	 */
	public final String getImageName( int index )
	{
		if ( kind == 1 )
		{
			if ( index == 0 ) return "prize_coin1";
			if ( index == 1 ) return "prize_coin2";
			if ( index == 2 ) return "prize_coin3";
			return "store_coins_2";
		}
		if ( kind == 2 )
		{
			if ( index == 0 ) return "prize_shuffle1";
			if ( index == 1 ) return "prize_shuffle2";
			if ( index == 2 ) return "prize_shuffle3";
			return "gift_reward_shuffle_128";
		}
		if ( kind == 3 )
		{
			if ( index == 0 ) return "prize_wordhint1";
			if ( index == 1 ) return "prize_wordhint2";
			if ( index == 2 ) return "prize_wordhint3";
			return "gift_reward_wordhint_128";
		}
		if ( kind == 4 )
		{
			if ( index == 0 ) return "prize_tilehint1";
			if ( index == 1 ) return "prize_tilehint2";
			if ( index == 2 ) return "prize_tilehint3";
			return "gift_reward_tilehint_128";
		}
		return "";
	}
}
