/*
 * Holds a float that starts at 0, readable as a number or as its String.valueOf text.
 */
package com.solvelix.wordstacks;

class FloatValue
{
	float value;
	FloatValue(){value = 0.0f;}
	public final float getValue()
	{
		return value;
	}

	public final String asString()
	{
		return String.valueOf(value);
	}
}
