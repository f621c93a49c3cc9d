package com.solvelix.wordstacks;

/**
 * LIFO pool of LabelSpecIterator; pop on an empty pool gives null.
 */
class LabelSpecIteratorStack
{
	LabelSpecIterator[] items = new LabelSpecIterator[0];
	int count = 0;
	static LabelSpecIterator emptySlot;

	public final boolean isEmpty()
	{
		return this.count == 0;
	}

	public final void push(final LabelSpecIterator item)
	{
		if (this.count == Utils.arrayLength(this.items))
		{
			// When full, capacity grows as count*2+10.
			this.items = Utils.resizeArray(this.items, this.count * 2 + 10, LabelSpecIterator.class);
		}
		this.items[this.count] = item;
		this.count++;
	}

	public final LabelSpecIterator pop()
	{
		if (this.count > 0)
		{
			this.count--;
			final LabelSpecIterator item = this.items[this.count];
			this.items[this.count] = emptySlot;
			return item;
		}
		return null;
	}
}
