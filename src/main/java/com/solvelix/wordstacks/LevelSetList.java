/*
 * Growable LevelSet list with bounds-checked get, append and clear; only indexes 0..count-1 are
 * live.
 */
package com.solvelix.wordstacks;

class LevelSetList
{
	LevelSet[] items = new LevelSet[0];
	int count = 0;

	public final LevelSet get(final int index)
	{
		if (index >= 0 && index < this.count)
		{
			return this.items[index];
		}
		return null;
	}

	public final int size()
	{
		return this.count;
	}

	public final void add(final LevelSet value)
	{
		if (this.count == Utils.arrayLength(this.items))
		{
			// The array grows to count*2+10 entries when full: 0 to 10, then 10 to 30.
			this.items = Utils.resizeArray(this.items, this.count * 2 + 10, LevelSet.class);
		}
		this.items[this.count] = value;
		this.count++;
	}

	public final void clear()
	{
		for (int n = 0; n < this.count; n++)
		{
			// Every live slot is overwritten with emptySlot before count is zeroed, and the array
			// length stays unchanged.
			this.items[n] = emptySlot;
		}
		this.count = 0;
	}

	static LevelSet emptySlot;

	public final LevelSetList self()
	{
		return this;
	}
}
