package com.solvelix.wordstacks;

/**
 * LIFO pool of Widget2Iterator; pop on an empty pool gives null.
 */
class Widget2IteratorStack
{
	Widget2Iterator[] items = new Widget2Iterator[0];
	int count = 0;
	static Widget2Iterator emptySlot;

	public final boolean isEmpty()
	{
		return this.count == 0;
	}

	public final void push(final Widget2Iterator item)
	{
		if (this.count == Utils.arrayLength(this.items))
		{
			// When full, capacity grows as count*2+10.
			this.items = Utils.resizeArray(this.items, this.count * 2 + 10, Widget2Iterator.class);
		}
		this.items[this.count] = item;
		this.count++;
	}

	public final Widget2Iterator pop()
	{
		if (this.count > 0)
		{
			this.count--;
			final Widget2Iterator item = this.items[this.count];
			this.items[this.count] = emptySlot;
			return item;
		}
		return null;
	}
}
