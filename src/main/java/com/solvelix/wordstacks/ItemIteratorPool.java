/*
 * Stack of ItemIterator objects for reuse; pop gives back the newest entry, or null once count
 * reaches zero.
 */
package com.solvelix.wordstacks;

class ItemIteratorPool
{
	ItemIterator[] items = new ItemIterator[0];
	int count = 0;

	public final boolean isEmpty()
	{
		return this.count == 0;
	}

	public final void push(final ItemIterator item)
	{
		if (this.count == Utils.arrayLength(this.items))
		{
			// Capacity goes to count*2+10 when full, so pushes grow it 0, 10, 30, 70.
			this.items = Utils.resizeArray(this.items, this.count * 2 + 10, ItemIterator.class);
		}
		this.items[this.count] = item;
		this.count++;
	}

	static ItemIterator emptySlot;

	public final ItemIterator pop()
	{
		if (this.count > 0)
		{
			this.count--;
			final ItemIterator item = this.items[this.count];
			// The slot is reset after popping so the pool drops that reference.
			this.items[this.count] = emptySlot;
			return item;
		}
		return null;
	}

	public final ItemIteratorPool self()
	{
		return this;
	}
}
