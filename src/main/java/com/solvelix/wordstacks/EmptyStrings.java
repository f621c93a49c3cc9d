package com.solvelix.wordstacks;

class EmptyStrings
{
	// Return: empty string
	public static String getEmpty()
	{
		// The literal is interned, so every call returns the same instance.
		return "";
	}

}
