package com.solvelix.wordstacks;

/**
 * LIFO pool of LineIterator; pop on an empty pool gives null.
 */
class LineIteratorPool
{
	LineIterator[] items = new LineIterator[0];
	int count = 0;
	static LineIterator emptySlot;

	public final boolean isEmpty()
	{
		return this.count == 0;
	}

	public final void push(final LineIterator item)
	{
		if (this.count == Utils.arrayLength(this.items))
		{
			// When full, capacity grows as count*2+10.
			this.items = Utils.resizeArray(this.items, this.count * 2 + 10, LineIterator.class);
		}
		this.items[this.count] = item;
		this.count++;
	}

	public final LineIterator pop()
	{
		if (this.count > 0)
		{
			this.count--;
			final LineIterator item = this.items[this.count];
			this.items[this.count] = emptySlot;
			return item;
		}
		return null;
	}
}
