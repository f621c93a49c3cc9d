package com.solvelix.wordstacks;

/**
 * LIFO pool of AcknowledgmentIterator; pop on an empty pool gives null.
 */
class AcknowledgmentIteratorPool
{
	AcknowledgmentIterator[] items = new AcknowledgmentIterator[0];
	int count = 0;
	static AcknowledgmentIterator emptySlot;

	public final boolean isEmpty()
	{
		return this.count == 0;
	}

	public final void push(final AcknowledgmentIterator item)
	{
		if (this.count == Utils.arrayLength(this.items))
		{
			// When full, capacity grows as count*2+10.
			this.items = Utils.resizeArray(this.items, this.count * 2 + 10, AcknowledgmentIterator.class);
		}
		this.items[this.count] = item;
		this.count++;
	}

	public final AcknowledgmentIterator pop()
	{
		if (this.count > 0)
		{
			this.count--;
			final AcknowledgmentIterator item = this.items[this.count];
			this.items[this.count] = emptySlot;
			return item;
		}
		return null;
	}
}
