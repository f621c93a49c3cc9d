package com.solvelix.wordstacks;

/**
 * Stack of PooledChipIterator. Duplicates are allowed, so an item pushed twice is popped twice.
 */
class CardPool
{
	PooledChipIterator[] items = new PooledChipIterator[0];
	int count = 0;

	public final boolean isEmpty()
	{
		return this.count == 0;
	}

	public final void push(final PooledChipIterator item)
	{
		if (this.count == Utils.arrayLength(this.items))
		{
			// Capacity grows as count*2+10, for example 10 to 30.
			this.items = Utils.resizeArray(this.items, this.count * 2 + 10, PooledChipIterator.class);
		}
		this.items[this.count] = item;
		this.count++;
	}

	static PooledChipIterator emptySlot;

	public final PooledChipIterator pop()
	{
		if (this.count > 0)
		{
			this.count--;
			final PooledChipIterator item = this.items[this.count];
			this.items[this.count] = emptySlot;
			return item;
		}
		return null;
	}

	public final CardPool self()
	{
		return this;
	}
}
