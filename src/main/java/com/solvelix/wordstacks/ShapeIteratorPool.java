/*
 * LIFO pool of PooledShapeIterator objects. Pop gives the newest entry, or null when count is
 * zero.
 */
package com.solvelix.wordstacks;

class ShapeIteratorPool
{
	PooledShapeIterator[] items = new PooledShapeIterator[0];
	int count = 0;

	public final boolean isEmpty()
	{
		return this.count == 0;
	}

	public final void push(final PooledShapeIterator item)
	{
		if (this.count == Utils.arrayLength(this.items))
		{
			// When full, capacity becomes count*2+10, for example 10 to 30, so index count is
			// writable.
			this.items = Utils.resizeArray(this.items, this.count * 2 + 10, PooledShapeIterator.class);
		}
		this.items[this.count] = item;
		this.count++;
	}

	static PooledShapeIterator emptySlot;

	public final PooledShapeIterator pop()
	{
		if (this.count > 0)
		{
			this.count--;
			final PooledShapeIterator item = this.items[this.count];
			// The old top slot is reset to emptySlot so the pool keeps no reference to the
			// returned iterator.
			this.items[this.count] = emptySlot;
			return item;
		}
		return null;
	}

	public final ShapeIteratorPool self()
	{
		return this;
	}
}
