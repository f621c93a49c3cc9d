/*
 * Array-backed LIFO stack of ReverseExpiringItemIterator that grows on push and returns null from
 * pop when empty.
 */
package com.solvelix.wordstacks;

class ReverseExpiringItemIteratorStack
{
	ReverseExpiringItemIterator[] items;
	int count;
	static ReverseExpiringItemIterator EMPTY;
	ReverseExpiringItemIteratorStack(){items = new ReverseExpiringItemIterator[0]; count = 0;}
	public final ReverseExpiringItemIteratorStack asSelf()
	{
		return this;
	}
	public final boolean isEmpty()
	{
		return count == 0;
	}

	public final ReverseExpiringItemIterator pop()
	{
		// An empty stack yields null rather than throwing; otherwise the popped slot is
		// overwritten with EMPTY.
		ReverseExpiringItemIterator item = null;
		if (count > 0)
		{
			item = items[--count];
			items[count] = EMPTY;
		}

		return item;
	}

	public final void push(ReverseExpiringItemIterator item)
	{
		if (count==Utils.arrayLength(items))
		{
			// Capacity becomes 2*count+10, so the sizes go 10, 30, 70 as the stack fills.
			items = (ReverseExpiringItemIterator[])Utils.resizeArray(items, 2*count + 10, ReverseExpiringItemIterator.class);
		}
		items[count] = item;
		count++;
	}
}
