package com.solvelix.wordstacks;

/**
 * LIFO pool of EntryCursor; pop on an empty pool gives null.
 */
class EntryCursorPool
{
	EntryCursor[] items = new EntryCursor[0];
	int count = 0;
	static EntryCursor emptySlot;

	public final boolean isEmpty()
	{
		return this.count == 0;
	}

	public final void push(final EntryCursor item)
	{
		if (this.count == Utils.arrayLength(this.items))
		{
			// When full, capacity grows as count*2+10.
			this.items = Utils.resizeArray(this.items, this.count * 2 + 10, EntryCursor.class);
		}
		this.items[this.count] = item;
		this.count++;
	}

	public final EntryCursor pop()
	{
		if (this.count > 0)
		{
			this.count--;
			final EntryCursor item = this.items[this.count];
			this.items[this.count] = emptySlot;
			return item;
		}
		return null;
	}
}
