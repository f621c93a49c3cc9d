package com.solvelix.wordstacks;

/**
 * LIFO pool of ComponentIterator; pop on an empty pool gives null.
 */
class ComponentIteratorPool
{
	ComponentIterator[] items = new ComponentIterator[0];
	int count = 0;
	static ComponentIterator emptySlot;

	public final boolean isEmpty()
	{
		return this.count == 0;
	}

	public final void push(final ComponentIterator item)
	{
		if (this.count == Utils.arrayLength(this.items))
		{
			// When full, capacity grows as count*2+10.
			this.items = Utils.resizeArray(this.items, this.count * 2 + 10, ComponentIterator.class);
		}
		this.items[this.count] = item;
		this.count++;
	}

	public final ComponentIterator pop()
	{
		if (this.count > 0)
		{
			this.count--;
			final ComponentIterator item = this.items[this.count];
			this.items[this.count] = emptySlot;
			return item;
		}
		return null;
	}
}
