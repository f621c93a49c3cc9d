package com.solvelix.wordstacks;

/**
 * LIFO pool of AccessoryIterator. Pop returns null when the pool is empty.
 */
class AccessoryIteratorPool
{
	AccessoryIterator[] items = new AccessoryIterator[0];
	int count = 0;

	public final boolean isEmpty()
	{
		return this.count == 0;
	}

	public final void push(final AccessoryIterator item)
	{
		if (this.count == Utils.arrayLength(this.items))
		{
			// Growth runs 0 → 10 → 30 → 70 slots.
			this.items = (AccessoryIterator[]) Utils.resizeArray(this.items, this.count * 2 + 10, AccessoryIterator.class);
		}
		this.items[this.count] = item;
		this.count++;
	}

	static AccessoryIterator emptySlot;

	public final AccessoryIterator pop()
	{
		if (this.count > 0)
		{
			this.count--;
			final AccessoryIterator item = this.items[this.count];
			this.items[this.count] = emptySlot;
			return item;
		}
		return null;
	}

	public final AccessoryIteratorPool self()
	{
		return this;
	}
}
