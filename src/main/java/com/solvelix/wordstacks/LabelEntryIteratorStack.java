package com.solvelix.wordstacks;

/**
 * LIFO pool of PooledLabelEntryIterator; pop on an empty pool gives null.
 */
class LabelEntryIteratorStack
{
	PooledLabelEntryIterator[] items = new PooledLabelEntryIterator[0];
	int count = 0;
	static PooledLabelEntryIterator emptySlot;

	public final boolean isEmpty()
	{
		return this.count == 0;
	}

	public final void push(final PooledLabelEntryIterator item)
	{
		if (this.count == Utils.arrayLength(this.items))
		{
			// When full, capacity grows as count*2+10.
			this.items = Utils.resizeArray(this.items, this.count * 2 + 10, PooledLabelEntryIterator.class);
		}
		this.items[this.count] = item;
		this.count++;
	}

	public final PooledLabelEntryIterator pop()
	{
		if (this.count > 0)
		{
			this.count--;
			final PooledLabelEntryIterator item = this.items[this.count];
			this.items[this.count] = emptySlot;
			return item;
		}
		return null;
	}
}
