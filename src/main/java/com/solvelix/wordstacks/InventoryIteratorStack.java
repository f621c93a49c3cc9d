package com.solvelix.wordstacks;

/**
 * LIFO pool of InventoryIterator; pop on an empty pool gives null.
 */
class InventoryIteratorStack
{
	InventoryIterator[] items = new InventoryIterator[0];
	int count = 0;
	static InventoryIterator emptySlot;

	public final boolean isEmpty()
	{
		return this.count == 0;
	}

	public final void push(final InventoryIterator item)
	{
		if (this.count == Utils.arrayLength(this.items))
		{
			// When full, capacity grows as count*2+10.
			this.items = Utils.resizeArray(this.items, this.count * 2 + 10, InventoryIterator.class);
		}
		this.items[this.count] = item;
		this.count++;
	}

	public final InventoryIterator pop()
	{
		if (this.count > 0)
		{
			this.count--;
			final InventoryIterator item = this.items[this.count];
			this.items[this.count] = emptySlot;
			return item;
		}
		return null;
	}
}
