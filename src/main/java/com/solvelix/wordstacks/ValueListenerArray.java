/*
 * Read access to ValueListener references: size returns count, and get indexes items directly.
 */
package com.solvelix.wordstacks;

class ValueListenerArray
{
	int count;
	ValueListener[] items;
	static ValueListener blank;

	public ValueListenerArray()
	{
	}

	public final int size()
	{
		return count;
	}

	public final ValueListener get(int index)
	{
		return items[index];
	}
}
