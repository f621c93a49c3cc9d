package com.solvelix.wordstacks;

/**
 * LIFO pool of ArrayIterator; pop on an empty pool gives null.
 */
class ArrayIteratorStack
{
	ArrayIterator[] items = new ArrayIterator[0];
	int count = 0;
	static ArrayIterator emptySlot;

	public final boolean isEmpty()
	{
		return this.count == 0;
	}

	public final void push(final ArrayIterator item)
	{
		if (this.count == Utils.arrayLength(this.items))
		{
			// When full, capacity grows as count*2+10.
			this.items = Utils.resizeArray(this.items, this.count * 2 + 10, ArrayIterator.class);
		}
		this.items[this.count] = item;
		this.count++;
	}

	public final ArrayIterator pop()
	{
		if (this.count > 0)
		{
			this.count--;
			final ArrayIterator item = this.items[this.count];
			this.items[this.count] = emptySlot;
			return item;
		}
		return null;
	}
}
