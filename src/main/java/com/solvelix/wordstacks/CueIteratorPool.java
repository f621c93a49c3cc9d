package com.solvelix.wordstacks;

/**
 * LIFO pool of CueIterator; pop on an empty pool gives null.
 */
class CueIteratorPool
{
	CueIterator[] items = new CueIterator[0];
	int count = 0;
	static CueIterator emptySlot;

	public final boolean isEmpty()
	{
		return this.count == 0;
	}

	public final void push(final CueIterator item)
	{
		if (this.count == Utils.arrayLength(this.items))
		{
			// When full, capacity grows as count*2+10.
			this.items = Utils.resizeArray(this.items, this.count * 2 + 10, CueIterator.class);
		}
		this.items[this.count] = item;
		this.count++;
	}

	public final CueIterator pop()
	{
		if (this.count > 0)
		{
			this.count--;
			final CueIterator item = this.items[this.count];
			this.items[this.count] = emptySlot;
			return item;
		}
		return null;
	}
}
