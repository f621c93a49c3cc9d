package com.solvelix.wordstacks;

/**
 * LIFO pool of PuzzleLevelIterator; pop on an empty pool gives null.
 */
class PuzzleLevelIteratorPool
{
	PuzzleLevelIterator[] items = new PuzzleLevelIterator[0];
	int count = 0;
	static PuzzleLevelIterator emptySlot;

	public final boolean isEmpty()
	{
		return this.count == 0;
	}

	public final void push(final PuzzleLevelIterator item)
	{
		if (this.count == Utils.arrayLength(this.items))
		{
			// When full, capacity grows as count*2+10.
			this.items = Utils.resizeArray(this.items, this.count * 2 + 10, PuzzleLevelIterator.class);
		}
		this.items[this.count] = item;
		this.count++;
	}

	public final PuzzleLevelIterator pop()
	{
		if (this.count > 0)
		{
			this.count--;
			final PuzzleLevelIterator item = this.items[this.count];
			this.items[this.count] = emptySlot;
			return item;
		}
		return null;
	}
}
