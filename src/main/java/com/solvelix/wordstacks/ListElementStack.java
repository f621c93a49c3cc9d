package com.solvelix.wordstacks;

class ListElementStack
{
	ListElement[] items;
	int count;
	static int initialized;
	ListElementStack(){items = new ListElement[0]; count = 0;}
	public final int size()
	{
		return count;
	}

	/**
	 * initialized is static and set by the first call across all instances; either way the walk
	 * is a ListElementIterator over this stack.
	 */
	public final ListElementIterator obtainIterator()
	{
		ListElementIterator iterator = initialized != 0 ? ListElementIterator.of(this) : ListElementIterator.of(this);
		initialized = 1;
		return iterator;
	}

	public final void push(ListElement item)
	{
		if (count==Utils.arrayLength(items))
		{
			items = (ListElement[])Utils.resizeArray(items, 2*count + 10, ListElement.class);
		}
		items[count] = item;
		count++;
	}

	public final ListElementStack asSelf()
	{
		return this;
	}
}
