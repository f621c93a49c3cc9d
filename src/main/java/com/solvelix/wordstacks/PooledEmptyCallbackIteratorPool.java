/*
 * Stack of PooledEmptyCallbackIterator objects for reuse. Items come back in reverse push order,
 * and pop yields null when none are left.
 */
package com.solvelix.wordstacks;

class PooledEmptyCallbackIteratorPool
{
	PooledEmptyCallbackIterator[] items = new PooledEmptyCallbackIterator[0];
	int count = 0;

	public final boolean isEmpty()
	{
		return this.count == 0;
	}

	public final void push(final PooledEmptyCallbackIterator item)
	{
		if (this.count == Utils.arrayLength(this.items))
		{
			// When count equals the array length, capacity becomes count*2+10, for example 10
			// becomes 30, so the write at index count fits.
			this.items = (PooledEmptyCallbackIterator[]) Utils.resizeArray(this.items, this.count * 2 + 10, PooledEmptyCallbackIterator.class);
		}
		this.items[this.count] = item;
		this.count++;
	}

	static PooledEmptyCallbackIterator emptySlot;

	public final PooledEmptyCallbackIterator pop()
	{
		if (this.count > 0)
		{
			this.count--;
			final PooledEmptyCallbackIterator item = this.items[this.count];
			// After the item is taken, its slot is reset to emptySlot so the pool stops
			// referencing it.
			this.items[this.count] = emptySlot;
			return item;
		}
		return null;
	}

	public final PooledEmptyCallbackIteratorPool self()
	{
		return this;
	}
}
