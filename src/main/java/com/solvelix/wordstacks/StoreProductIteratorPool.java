package com.solvelix.wordstacks;

/**
 * LIFO free-list of StoreProductIterator objects. The most recently pushed item is popped first, and null
 * comes back when the pool is empty.
 */
class StoreProductIteratorPool
{
	StoreProductIterator[] items = new StoreProductIterator[0];
	int count = 0;

	public final boolean isEmpty()
	{
		return this.count == 0;
	}

	public final void push(final StoreProductIterator item)
	{
		if (this.count == Utils.arrayLength(this.items))
		{
			this.items = (StoreProductIterator[]) Utils.resizeArray(this.items, this.count * 2 + 10, StoreProductIterator.class);
		}
		this.items[this.count] = item;
		this.count++;
	}

	static StoreProductIterator emptySlot;

	public final StoreProductIterator pop()
	{
		if (this.count > 0)
		{
			this.count--;
			final StoreProductIterator item = this.items[this.count];
			// The vacated slot is overwritten with emptySlot so the array stops holding the popped
			// item.
			this.items[this.count] = emptySlot;
			return item;
		}
		return null;
	}

	public final StoreProductIteratorPool self()
	{
		return this;
	}
}
