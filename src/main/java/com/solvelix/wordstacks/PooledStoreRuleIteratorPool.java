/*
 * Array-backed reuse stack for PooledStoreRuleIterator objects. count is the number of live
 * entries and the position of the next push, and the array never shrinks.
 */
package com.solvelix.wordstacks;

/**
 * LIFO stack of reusable PooledStoreRuleIterator instances. Popping an empty pool returns null rather
 * than throwing.
 */
class PooledStoreRuleIteratorPool
{
	PooledStoreRuleIterator[] items = new PooledStoreRuleIterator[0];
	int count = 0;

	public final boolean isEmpty()
	{
		return this.count == 0;
	}

	public final void push(final PooledStoreRuleIterator item)
	{
		if (this.count == Utils.arrayLength(this.items))
		{
			// Capacity becomes count*2+10 when full: an empty pool gets 10 slots, and a full
			// 10-slot pool gets 30.
			this.items = Utils.resizeArray(this.items, this.count * 2 + 10, PooledStoreRuleIterator.class);
		}
		this.items[this.count] = item;
		this.count++;
	}

	static PooledStoreRuleIterator emptySlot;

	public final PooledStoreRuleIterator pop()
	{
		if (this.count > 0)
		{
			this.count--;
			final PooledStoreRuleIterator item = this.items[this.count];
			// Resetting the top slot after the pop keeps the pool from holding the returned item.
			this.items[this.count] = emptySlot;
			return item;
		}
		return null;
	}

	public final PooledStoreRuleIteratorPool self()
	{
		return this;
	}
}
