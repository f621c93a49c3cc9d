package com.solvelix.wordstacks;

/**
 * LIFO pool of EntryStackIterator; pop on an empty pool gives null.
 */
class EntryStackIteratorPool
{
	EntryStackIterator[] items = new EntryStackIterator[0];
	int count = 0;
	static EntryStackIterator emptySlot;

	public final boolean isEmpty()
	{
		return this.count == 0;
	}

	public final void push(final EntryStackIterator item)
	{
		if (this.count == Utils.arrayLength(this.items))
		{
			// When full, capacity grows as count*2+10.
			this.items = Utils.resizeArray(this.items, this.count * 2 + 10, EntryStackIterator.class);
		}
		this.items[this.count] = item;
		this.count++;
	}

	public final EntryStackIterator pop()
	{
		if (this.count > 0)
		{
			this.count--;
			final EntryStackIterator item = this.items[this.count];
			this.items[this.count] = emptySlot;
			return item;
		}
		return null;
	}
}
