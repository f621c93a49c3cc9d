package com.solvelix.wordstacks;

/**
 * Append-only list of LinkedAhoEntry with no duplicate check. Capacity grows as count*2+10.
 */
class ArrayAppender
{
	int count;
	LinkedAhoEntry[] items;

	public final void add(final LinkedAhoEntry value)
	{
		if (this.count == Utils.arrayLength(this.items))
		{
			this.items = Utils.resizeArray(this.items, this.count * 2 + 10, LinkedAhoEntry.class);
		}
		this.items[this.count] = value;
		this.count++;
	}

	static LinkedAhoEntry emptySlot;
}
