/*
 * LIFO stack of EffectIterator objects in an array that grows on demand; pop returns the latest
 * push, or null when nothing is left.
 */
package com.solvelix.wordstacks;

class EffectIteratorPool
{
	EffectIterator[] items = new EffectIterator[0];
	int count = 0;

	public final boolean isEmpty()
	{
		return this.count == 0;
	}

	public final void push(final EffectIterator item)
	{
		// A full array gets capacity count*2+10, so 0 becomes 10 and 10 becomes 30, which leaves
		// room for the write at index count.
		if (this.count == Utils.arrayLength(this.items))
		{
			this.items = Utils.resizeArray(this.items, this.count * 2 + 10, EffectIterator.class);
		}
		this.items[this.count] = item;
		this.count++;
	}

	static EffectIterator emptySlot;

	public final EffectIterator pop()
	{
		if (this.count > 0)
		{
			this.count--;
			final EffectIterator item = this.items[this.count];
			// Resetting the vacated slot means the pool stops referencing the item it just handed
			// out.
			this.items[this.count] = emptySlot;
			return item;
		}
		return null;
	}

	public final EffectIteratorPool self()
	{
		return this;
	}
}
