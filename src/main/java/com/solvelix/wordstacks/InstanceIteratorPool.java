package com.solvelix.wordstacks;

/**
 * LIFO pool of InstanceIterator; pop on an empty pool gives null.
 */
class InstanceIteratorPool
{
	InstanceIterator[] items = new InstanceIterator[0];
	int count = 0;
	static InstanceIterator emptySlot;

	public final boolean isEmpty()
	{
		return this.count == 0;
	}

	public final void push(final InstanceIterator item)
	{
		if (this.count == Utils.arrayLength(this.items))
		{
			// When full, capacity grows as count*2+10.
			this.items = Utils.resizeArray(this.items, this.count * 2 + 10, InstanceIterator.class);
		}
		this.items[this.count] = item;
		this.count++;
	}

	public final InstanceIterator pop()
	{
		if (this.count > 0)
		{
			this.count--;
			final InstanceIterator item = this.items[this.count];
			this.items[this.count] = emptySlot;
			return item;
		}
		return null;
	}
}
