package com.solvelix.wordstacks;

/**
 * LIFO pool of LinkedNodeIterator; pop on an empty pool gives null.
 */
class LinkedNodeIteratorPool
{
	LinkedNodeIterator[] items = new LinkedNodeIterator[0];
	int count = 0;
	static LinkedNodeIterator emptySlot;

	public final boolean isEmpty()
	{
		return this.count == 0;
	}

	public final void push(final LinkedNodeIterator item)
	{
		if (this.count == Utils.arrayLength(this.items))
		{
			// When full, capacity grows as count*2+10.
			this.items = Utils.resizeArray(this.items, this.count * 2 + 10, LinkedNodeIterator.class);
		}
		this.items[this.count] = item;
		this.count++;
	}

	public final LinkedNodeIterator pop()
	{
		if (this.count > 0)
		{
			this.count--;
			final LinkedNodeIterator item = this.items[this.count];
			this.items[this.count] = emptySlot;
			return item;
		}
		return null;
	}
}
