/*
 * Array-backed LIFO stack of PoolableBase that grows on push, and whose pop returns null when
 * empty.
 */
package com.solvelix.wordstacks;

class PoolableStack
{
	PoolableBase[] items;
	int count;
	static PoolableBase EMPTY;
	PoolableStack(){items = new PoolableBase[0]; count = 0;}
	public final boolean isEmpty()
	{
		return count == 0;
	}

	public final PoolableBase pop()
	{
		PoolableBase item = null;
		// On an empty stack the result stays null, so callers can pop without calling isEmpty
		// first.
		if (count > 0)
		{
			item = items[--count];
			items[count] = EMPTY;
		}

		return item;
	}

	public final void push(PoolableBase item)
	{
		if (count==Utils.arrayLength(items))
		{
			// Capacity becomes 2*count+10, so from an empty array it goes 10, 30, 70.
			items = (PoolableBase[])Utils.resizeArray(items, 2*count + 10, PoolableBase.class);
		}
		items[count] = item;
		count++;
	}

	public final PoolableStack asSelf()
	{
		return this;
	}
}
