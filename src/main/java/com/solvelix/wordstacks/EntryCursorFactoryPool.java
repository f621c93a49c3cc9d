package com.solvelix.wordstacks;

/**
 * LIFO pool of EntryCursorFactory; pop on an empty pool gives null.
 */
class EntryCursorFactoryPool
{
	EntryCursorFactory[] items = new EntryCursorFactory[0];
	int count = 0;
	static EntryCursorFactory emptySlot;

	public final boolean isEmpty()
	{
		return this.count == 0;
	}

	public final void push(final EntryCursorFactory item)
	{
		if (this.count == Utils.arrayLength(this.items))
		{
			// When full, capacity grows as count*2+10.
			this.items = Utils.resizeArray(this.items, this.count * 2 + 10, EntryCursorFactory.class);
		}
		this.items[this.count] = item;
		this.count++;
	}

	public final EntryCursorFactory pop()
	{
		if (this.count > 0)
		{
			this.count--;
			final EntryCursorFactory item = this.items[this.count];
			this.items[this.count] = emptySlot;
			return item;
		}
		return null;
	}
}
