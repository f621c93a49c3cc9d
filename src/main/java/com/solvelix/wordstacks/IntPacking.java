/*
 * Packs two 16-bit values into one int: pack(3, 2) gives 0x20003, from which getHigh returns 2 and
 * getLow returns 3.
 */
package com.solvelix.wordstacks;

class IntPacking
{
	public static int pack( int low, int high )
	{
		return low | ( high << 16 );
	}

	public static int getHigh( int p )
	{
		return p >> 16;
	}

	public static int getLow( int p )
	{
		return p & 0xffff;
	}
}
