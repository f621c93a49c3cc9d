/*
 * LIFO container of reusable PooledEffectIterator objects; pop returns the most recent push, or
 * null when count is zero.
 */
package com.solvelix.wordstacks;

class PooledEffectIteratorPool
{
	PooledEffectIterator[] items = new PooledEffectIterator[0];
	int count = 0;

	public final boolean isEmpty()
	{
		return this.count == 0;
	}

	public final void push(final PooledEffectIterator item)
	{
		if (this.count == Utils.arrayLength(this.items))
		{
			// Full storage is replaced with capacity count*2+10, so it grows 0, 10, 30, and the
			// following write stays in range.
			this.items = (PooledEffectIterator[]) Utils.resizeArray(this.items, this.count * 2 + 10, PooledEffectIterator.class);
		}
		this.items[this.count] = item;
		this.count++;
	}

	static PooledEffectIterator emptySlot;

	public final PooledEffectIterator pop()
	{
		if (this.count > 0)
		{
			this.count--;
			final PooledEffectIterator item = this.items[this.count];
			// The popped position is set to emptySlot so the pool holds no reference to the
			// returned item.
			this.items[this.count] = emptySlot;
			return item;
		}
		return null;
	}

	public final PooledEffectIteratorPool self()
	{
		return this;
	}
}
