package com.solvelix.wordstacks;

/**
 * LIFO pool of LayoutPieceIterator; pop on an empty pool gives null.
 */
class LayoutPieceIteratorPool
{
	LayoutPieceIterator[] items = new LayoutPieceIterator[0];
	int count = 0;
	static LayoutPieceIterator emptySlot;

	public final boolean isEmpty()
	{
		return this.count == 0;
	}

	public final void push(final LayoutPieceIterator item)
	{
		if (this.count == Utils.arrayLength(this.items))
		{
			// When full, capacity grows as count*2+10.
			this.items = Utils.resizeArray(this.items, this.count * 2 + 10, LayoutPieceIterator.class);
		}
		this.items[this.count] = item;
		this.count++;
	}

	public final LayoutPieceIterator pop()
	{
		if (this.count > 0)
		{
			this.count--;
			final LayoutPieceIterator item = this.items[this.count];
			this.items[this.count] = emptySlot;
			return item;
		}
		return null;
	}
}
