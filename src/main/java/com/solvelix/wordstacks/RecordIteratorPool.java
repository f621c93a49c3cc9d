package com.solvelix.wordstacks;

/**
 * LIFO pool of RecordIterator. Pop returns null when the pool is empty.
 */
class RecordIteratorPool
{
	RecordIterator[] items = new RecordIterator[0];
	int count = 0;

	public final boolean isEmpty()
	{
		return this.count == 0;
	}

	public final void push(final RecordIterator item)
	{
		if (this.count == Utils.arrayLength(this.items))
		{
			// Growth runs 0 → 10 → 30 → 70 slots.
			this.items = (RecordIterator[]) Utils.resizeArray(this.items, this.count * 2 + 10, RecordIterator.class);
		}
		this.items[this.count] = item;
		this.count++;
	}

	static RecordIterator emptySlot;

	public final RecordIterator pop()
	{
		if (this.count > 0)
		{
			this.count--;
			final RecordIterator item = this.items[this.count];
			this.items[this.count] = emptySlot;
			return item;
		}
		return null;
	}

	public final RecordIteratorPool self()
	{
		return this;
	}
}
