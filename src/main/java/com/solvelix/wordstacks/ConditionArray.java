/*
 * Read-only wrapper over a Condition array; get checks the index against count, not the array
 * length, and returns null outside 0..count-1.
 */
package com.solvelix.wordstacks;

class ConditionArray
{
	int count;
	Condition[] items;

	public final boolean isNotEmpty()
	{
		return this.count > 0;
	}

	public final int size()
	{
		return this.count;
	}

	public final Condition get(final int index)
	{
		if (index >= 0 && index < this.count)
		{
			return this.items[index];
		}
		return null;
	}

	static Condition emptySlot;
}
