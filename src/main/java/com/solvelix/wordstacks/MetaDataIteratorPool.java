/*
 * LIFO pool of MetaDataIterator objects in a growing array, where count tracks the top; an empty
 * pool pops null.
 */
package com.solvelix.wordstacks;

class MetaDataIteratorPool
{
	MetaDataIterator[] items = new MetaDataIterator[0];
	int count = 0;

	public final boolean isEmpty()
	{
		return this.count == 0;
	}

	public final void push(final MetaDataIterator item)
	{
		if (this.count == Utils.arrayLength(this.items))
		{
			// A full array is enlarged to count*2+10, so 0 becomes 10 and 10 becomes 30.
			this.items = (MetaDataIterator[]) Utils.resizeArray(this.items, this.count * 2 + 10, MetaDataIterator.class);
		}
		this.items[this.count] = item;
		this.count++;
	}

	static MetaDataIterator emptySlot;

	public final MetaDataIterator pop()
	{
		if (this.count > 0)
		{
			this.count--;
			final MetaDataIterator item = this.items[this.count];
			// Resetting the old top slot keeps the pool from holding a reference to an item
			// already handed out.
			this.items[this.count] = emptySlot;
			return item;
		}
		return null;
	}

	public final MetaDataIteratorPool self()
	{
		return this;
	}
}
