package com.solvelix.wordstacks;

/**
 * LIFO pool of PooledLinkedCursor; pop on an empty pool gives null.
 */
class LinkedCursorPool
{
	PooledLinkedCursor[] items = new PooledLinkedCursor[0];
	int count = 0;
	static PooledLinkedCursor emptySlot;

	public final boolean isEmpty()
	{
		return this.count == 0;
	}

	public final void release(final PooledLinkedCursor item)
	{
		if (this.count == Utils.arrayLength(this.items))
		{
			// When full, capacity grows as count*2+10.
			this.items = Utils.resizeArray(this.items, this.count * 2 + 10, PooledLinkedCursor.class);
		}
		this.items[this.count] = item;
		this.count++;
	}

	public final PooledLinkedCursor acquire()
	{
		if (this.count > 0)
		{
			this.count--;
			final PooledLinkedCursor item = this.items[this.count];
			this.items[this.count] = emptySlot;
			return item;
		}
		return null;
	}
}
