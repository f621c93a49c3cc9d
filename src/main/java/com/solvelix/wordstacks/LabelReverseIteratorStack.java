package com.solvelix.wordstacks;

/**
 * LIFO pool of LabelReverseIterator; pop on an empty pool gives null.
 */
class LabelReverseIteratorStack
{
	LabelReverseIterator[] items = new LabelReverseIterator[0];
	int count = 0;
	static LabelReverseIterator emptySlot;

	public final boolean isEmpty()
	{
		return this.count == 0;
	}

	public final void push(final LabelReverseIterator item)
	{
		if (this.count == Utils.arrayLength(this.items))
		{
			// When full, capacity grows as count*2+10.
			this.items = Utils.resizeArray(this.items, this.count * 2 + 10, LabelReverseIterator.class);
		}
		this.items[this.count] = item;
		this.count++;
	}

	public final LabelReverseIterator pop()
	{
		if (this.count > 0)
		{
			this.count--;
			final LabelReverseIterator item = this.items[this.count];
			this.items[this.count] = emptySlot;
			return item;
		}
		return null;
	}
}
