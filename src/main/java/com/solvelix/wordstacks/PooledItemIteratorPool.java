/*
 * Reuse stack of PooledItemIterator objects backed by a growing array, with count as the top
 * index; an empty stack pops null.
 */
package com.solvelix.wordstacks;

class PooledItemIteratorPool
{
	PooledItemIterator[] items = new PooledItemIterator[0];
	int count = 0;

	public final boolean isEmpty()
	{
		return this.count == 0;
	}

	public final void push(final PooledItemIterator item)
	{
		if (this.count == Utils.arrayLength(this.items))
		{
			// Capacity goes to count*2+10 when full: 0 to 10, then 10 to 30.
			this.items = (PooledItemIterator[]) Utils.resizeArray(this.items, this.count * 2 + 10, PooledItemIterator.class);
		}
		this.items[this.count] = item;
		this.count++;
	}

	static PooledItemIterator emptySlot;

	public final PooledItemIterator pop()
	{
		if (this.count > 0)
		{
			this.count--;
			final PooledItemIterator item = this.items[this.count];
			// The vacated top slot is reset so the stack no longer refers to the item it returned.
			this.items[this.count] = emptySlot;
			return item;
		}
		return null;
	}

	public final PooledItemIteratorPool self()
	{
		return this;
	}
}
