package com.solvelix.wordstacks;

/**
 * LIFO pool of HandlerList; pop on an empty pool gives null.
 */
class HandlerListPool
{
	HandlerList[] items = new HandlerList[0];
	int count = 0;
	static HandlerList emptySlot;

	public final boolean isEmpty()
	{
		return this.count == 0;
	}

	public final void push(final HandlerList item)
	{
		if (this.count == Utils.arrayLength(this.items))
		{
			// When full, capacity grows as count*2+10.
			this.items = Utils.resizeArray(this.items, this.count * 2 + 10, HandlerList.class);
		}
		this.items[this.count] = item;
		this.count++;
	}

	public final HandlerList pop()
	{
		if (this.count > 0)
		{
			this.count--;
			final HandlerList item = this.items[this.count];
			this.items[this.count] = emptySlot;
			return item;
		}
		return null;
	}
}
