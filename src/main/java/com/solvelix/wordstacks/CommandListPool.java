package com.solvelix.wordstacks;

/**
 * LIFO pool of CommandList2; pop on an empty pool gives null.
 */
class CommandListPool
{
	CommandList2[] items = new CommandList2[0];
	int count = 0;
	static CommandList2 emptySlot;

	public final boolean isEmpty()
	{
		return this.count == 0;
	}

	public final void push(final CommandList2 item)
	{
		if (this.count == Utils.arrayLength(this.items))
		{
			// When full, capacity grows as count*2+10.
			this.items = Utils.resizeArray(this.items, this.count * 2 + 10, CommandList2.class);
		}
		this.items[this.count] = item;
		this.count++;
	}

	public final CommandList2 pop()
	{
		if (this.count > 0)
		{
			this.count--;
			final CommandList2 item = this.items[this.count];
			this.items[this.count] = emptySlot;
			return item;
		}
		return null;
	}
}
