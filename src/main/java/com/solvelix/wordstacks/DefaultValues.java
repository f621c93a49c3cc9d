/*
 * Static accessors for word length, combo, column count and fallback level and score, and each of
 * them returns 0.
 */
package com.solvelix.wordstacks;

class DefaultValues
{
	public static int getMinWordLength( )
	{
		return 0;
	}
	
	public static int getMinCombo()
	{
		return 0;
	}
	
	
	public static int getColumnCount()
	{
		return 0;
	}

	public static int fallbackLevel()
	{
		return 0;
	}

	public static int fallbackScore()
	{
		return 0;
	}
	

}
