package com.solvelix.wordstacks;

/**
 * LIFO pool of FsIterator; pop on an empty pool gives null.
 */
class FsStack
{
	FsIterator[] items = new FsIterator[0];
	int count = 0;
	static FsIterator emptySlot;

	public final boolean isEmpty()
	{
		return this.count == 0;
	}

	public final void push(final FsIterator item)
	{
		if (this.count == Utils.arrayLength(this.items))
		{
			// When full, capacity grows as count*2+10.
			this.items = Utils.resizeArray(this.items, this.count * 2 + 10, FsIterator.class);
		}
		this.items[this.count] = item;
		this.count++;
	}

	public final FsIterator pop()
	{
		if (this.count > 0)
		{
			this.count--;
			final FsIterator item = this.items[this.count];
			this.items[this.count] = emptySlot;
			return item;
		}
		return null;
	}
}
