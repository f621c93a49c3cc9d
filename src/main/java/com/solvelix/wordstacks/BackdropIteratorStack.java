package com.solvelix.wordstacks;

/**
 * LIFO pool of BackdropIterator; pop on an empty pool gives null.
 */
class BackdropIteratorStack
{
	BackdropIterator[] items = new BackdropIterator[0];
	int count = 0;
	static BackdropIterator emptySlot;

	public final boolean isEmpty()
	{
		return this.count == 0;
	}

	public final void push(final BackdropIterator item)
	{
		if (this.count == Utils.arrayLength(this.items))
		{
			// When full, capacity grows as count*2+10.
			this.items = Utils.resizeArray(this.items, this.count * 2 + 10, BackdropIterator.class);
		}
		this.items[this.count] = item;
		this.count++;
	}

	public final BackdropIterator pop()
	{
		if (this.count > 0)
		{
			this.count--;
			final BackdropIterator item = this.items[this.count];
			this.items[this.count] = emptySlot;
			return item;
		}
		return null;
	}
}
