package com.solvelix.wordstacks;

/**
 * LIFO pool of PooledCommand; pop on an empty pool gives null.
 */
class CommandPool
{
	PooledCommand[] items = new PooledCommand[0];
	int count = 0;
	static PooledCommand emptySlot;

	public final boolean isEmpty()
	{
		return this.count == 0;
	}

	public final void push(final PooledCommand item)
	{
		if (this.count == Utils.arrayLength(this.items))
		{
			// When full, capacity grows as count*2+10.
			this.items = Utils.resizeArray(this.items, this.count * 2 + 10, PooledCommand.class);
		}
		this.items[this.count] = item;
		this.count++;
	}

	public final PooledCommand pop()
	{
		if (this.count > 0)
		{
			this.count--;
			final PooledCommand item = this.items[this.count];
			this.items[this.count] = emptySlot;
			return item;
		}
		return null;
	}
}
