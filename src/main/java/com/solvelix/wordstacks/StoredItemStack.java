/*
 * Array-backed LIFO stack of StoredItem with peek and clear, whose pop and peek return null when
 * empty.
 */
package com.solvelix.wordstacks;

class StoredItemStack
{
	StoredItem[] items;
	int count;
	static StoredItem EMPTY;
	StoredItemStack(){items = new StoredItem[0]; count = 0;}
	public final StoredItemStack asSelf()
	{
		return this;
	}

	public final void clear()
	{
		// Only slots below count are overwritten with EMPTY, and capacity is kept.
		for (int i=0; i<count; i++)
		{
			items[i] = EMPTY;
		}
		count = 0;
	}

	public final StoredItem peek()
	{
		// peek reads the top slot, count-1, without removing it, and gives null when the stack is
		// empty.
		StoredItem item = null;
		if (count > 0)
		{
			item = items[count - 1];
		}

		return item;
	}
	public final boolean isEmpty()
	{
		return count == 0;
	}

	public final StoredItem pop()
	{
		StoredItem item = null;
		if (count > 0)
		{
			item = items[--count];
			items[count] = EMPTY;
		}

		return item;
	}

	public final void push(StoredItem item)
	{
		if (count==Utils.arrayLength(items))
		{
			// The new size is 2*count+10: 10 from empty, then 30 and 70.
			int size = 2*count + 10;
			items = (StoredItem[])Utils.resizeArray(items, size, StoredItem.class);
		}
		items[count] = item;
		count++;
	}
}
