package com.solvelix.wordstacks;

/**
 * LIFO free-list of ShapeIterator objects. The most recently pushed item is popped first, and null
 * comes back when the pool is empty.
 */
class TilePool
{
	ShapeIterator[] items = new ShapeIterator[0];
	int count = 0;

	public final boolean isEmpty()
	{
		return this.count == 0;
	}

	public final void push(final ShapeIterator item)
	{
		if (this.count == Utils.arrayLength(this.items))
		{
			this.items = (ShapeIterator[]) Utils.resizeArray(this.items, this.count * 2 + 10, ShapeIterator.class);
		}
		this.items[this.count] = item;
		this.count++;
	}

	static ShapeIterator emptySlot;

	public final ShapeIterator pop()
	{
		if (this.count > 0)
		{
			this.count--;
			final ShapeIterator item = this.items[this.count];
			// The vacated slot is overwritten with emptySlot so the array stops holding the popped
			// item.
			this.items[this.count] = emptySlot;
			return item;
		}
		return null;
	}

	public final TilePool self()
	{
		return this;
	}
}
