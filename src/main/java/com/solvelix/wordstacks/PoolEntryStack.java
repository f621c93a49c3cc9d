/*
 * Array-backed LIFO stack of PoolEntry that also allows indexed reads, grows on push and writes
 * EMPTY into slots it vacates.
 */
package com.solvelix.wordstacks;

class PoolEntryStack
{
	PoolEntry[] items;
	int count;
	static PoolEntry EMPTY;
	PoolEntryStack(){items = new PoolEntry[0]; count = 0;}

	public final void clear()
	{
		// Only slots below count are overwritten; the array keeps its capacity for later pushes.
		for (int i=0; i<count; i++)
		{
			items[i] = EMPTY;
		}
		count = 0;
	}

	public final PoolEntry get(int p_index)
	{
		// The index is checked only against the array length, not against count, so indexes at or
		// past count give vacated slots.
		return items[p_index];
	}

	public final boolean isEmpty()
	{
		return count == 0;
	}

	public final int size()
	{
		return count;
	}

	public final PoolEntry pop()
	{
		// There is no empty check here, so callers must test isEmpty first or the index -1 throws.
		PoolEntry item = items[--count];
		items[count] = EMPTY;
		return item;
	}

	public final void push(PoolEntry item)
	{
		if (count==Utils.arrayLength(items))
		{
			items = (PoolEntry[])Utils.resizeArray(items, 2*count + 10, PoolEntry.class);
		}
		items[count] = item;
		count++;
	}

	public final PoolEntryStack asSelf()
	{
		return this;
	}
}
