/*
 * LIFO pool of PooledRecordIterator objects. Pop returns the newest push, or null when count is
 * zero.
 */
package com.solvelix.wordstacks;

class PooledRecordIteratorPool
{
	PooledRecordIterator[] items = new PooledRecordIterator[0];
	int count = 0;

	public final boolean isEmpty()
	{
		return this.count == 0;
	}

	public final void push(final PooledRecordIterator item)
	{
		if (this.count == Utils.arrayLength(this.items))
		{
			// A full array is enlarged to count*2+10 entries, for example 10 to 30, before the
			// item is stored.
			this.items = (PooledRecordIterator[]) Utils.resizeArray(this.items, this.count * 2 + 10, PooledRecordIterator.class);
		}
		this.items[this.count] = item;
		this.count++;
	}

	static PooledRecordIterator emptySlot;

	public final PooledRecordIterator pop()
	{
		if (this.count > 0)
		{
			this.count--;
			final PooledRecordIterator item = this.items[this.count];
			// The vacated slot gets emptySlot so the pool releases its hold on the returned
			// iterator.
			this.items[this.count] = emptySlot;
			return item;
		}
		return null;
	}

	public final PooledRecordIteratorPool self()
	{
		return this;
	}
}
