package com.solvelix.wordstacks;

class ListEntryStack
{
	ListEntry[] items;
	int count;
	static ListEntry EMPTY;
	ListEntryStack(){items = new ListEntry[0]; count = 0;}
	public final ListEntryStack asSelf()
	{
		return this;
	}

	/**
	 * Keeps the array's capacity; only the used slots are overwritten.
	 */
	public final void clear()
	{
		for (int i=0; i<count; i++)
		{
			items[i] = EMPTY;
		}
		count = 0;
	}

	public final ListEntry get(int p_index)
	{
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

	/**
	 * Each call allocates a new Cursor over this stack.
	 */
	public final Cursor newCursor()
	{
		Cursor c = new Cursor();
		c.wrap(this);
		return c;
	}

	public final void push(ListEntry p_item)
	{
		if (count==Utils.arrayLength(items))
		{
			// The first push allocates 10 slots; a full stack of 10 grows to 30.
			int limit = 2*count + 10;
			items = (ListEntry[])Utils.resizeArray(items, limit, ListEntry.class);
		}
		items[count] = p_item;
		count++;
	}
}
