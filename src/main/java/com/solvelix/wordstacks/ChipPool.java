package com.solvelix.wordstacks;

/**
 * LIFO pool of ChipIterator. Pop hands back the last pushed item, or null if none remain.
 */
class ChipPool
{
	ChipIterator[] items = new ChipIterator[0];
	int count = 0;

	public final boolean isEmpty()
	{
		return this.count == 0;
	}

	public final void push(final ChipIterator item)
	{
		if (this.count == Utils.arrayLength(this.items))
		{
			// Growth runs 0 → 10 → 30 → 70 slots.
			this.items = Utils.resizeArray(this.items, this.count * 2 + 10, ChipIterator.class);
		}
		this.items[this.count] = item;
		this.count++;
	}

	static ChipIterator emptySlot;

	public final ChipIterator pop()
	{
		if (this.count > 0)
		{
			this.count--;
			final ChipIterator item = this.items[this.count];
			this.items[this.count] = emptySlot;
			return item;
		}
		return null;
	}

	public final ChipPool self()
	{
		return this;
	}
}
