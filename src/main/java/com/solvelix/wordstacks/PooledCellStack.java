/*
 * Array-backed LIFO stack of PooledCell that grows on push and returns null from pop when empty.
 */
package com.solvelix.wordstacks;

class PooledCellStack
{
	PooledCell[] items;
	int count;
	static PooledCell EMPTY;
	PooledCellStack(){items = new PooledCell[0]; count = 0;}
	public final PooledCellStack asSelf()
	{
		return this;
	}
	public final boolean isEmpty()
	{
		return count == 0;
	}

	public final PooledCell pop()
	{
		// On an empty stack the result stays null; otherwise the vacated slot is set to EMPTY.
		PooledCell item = null;
		if (count > 0)
		{
			item = items[--count];
			items[count] = EMPTY;
		}

		return item;
	}

	public final void push(PooledCell item)
	{
		if (count==Utils.arrayLength(items))
		{
			// Capacity becomes 2*count+10: 10 after the first push, then 30 when the eleventh
			// arrives.
			items = (PooledCell[])Utils.resizeArray(items, 2*count + 10, PooledCell.class);
		}
		items[count] = item;
		count++;
	}
}
