package com.solvelix.wordstacks;

/**
 * LIFO pool of PooledListIterator; pop on an empty pool gives null.
 */
class ListIteratorPool
{
	PooledListIterator[] items = new PooledListIterator[0];
	int count = 0;
	static PooledListIterator emptySlot;

	public final boolean isEmpty()
	{
		return this.count == 0;
	}

	public final void push(final PooledListIterator item)
	{
		if (this.count == Utils.arrayLength(this.items))
		{
			// When full, capacity grows as count*2+10.
			this.items = Utils.resizeArray(this.items, this.count * 2 + 10, PooledListIterator.class);
		}
		this.items[this.count] = item;
		this.count++;
	}

	public final PooledListIterator pop()
	{
		if (this.count > 0)
		{
			this.count--;
			final PooledListIterator item = this.items[this.count];
			this.items[this.count] = emptySlot;
			return item;
		}
		return null;
	}
}
