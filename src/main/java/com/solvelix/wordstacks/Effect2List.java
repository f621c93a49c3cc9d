/*
 * Growable list of Effect2 references supporting append, indexed get, and removal by index that
 * keeps the remaining order.
 */
package com.solvelix.wordstacks;

class Effect2List
{
	Effect2[] items;
	int count;
	static Effect2 blank;

	public Effect2List()
	{
		items = new Effect2[0];
		count = 0;
	}

	public final Effect2List self()
	{
		return this;
	}

	public final Effect2 get(int index)
	{
		return items[index];
	}

	public final void add(Effect2 effect)
	{
		if (count == Utils.arrayLength(items))
			items = (Effect2[])Utils.resizeArray(items, count * 2 + 10, Effect2.class);
		items[count] = effect;
		count++;
	}

	public final int size()
	{
		return count;
	}

	public final void removeAt(int index)
	{
		// Shifts later items down one place, so removing index 1 from [a,b,c] gives [a,c]. The
		// freed last slot is then set to blank. The index must be below count.
		while (index < count - 1)
		{
			items[index] = items[index + 1];
			index++;
		}
		count--;
		items[count] = blank;
	}

	public final boolean isEmpty()
	{
		return count == 0;
	}
}
