package com.solvelix.wordstacks;

/**
 * LIFO pool of ActionRunner2; pop on an empty pool gives null.
 */
class ActionRunner2Pool
{
	ActionRunner2[] items = new ActionRunner2[0];
	int count = 0;
	static ActionRunner2 emptySlot;

	public final boolean isEmpty()
	{
		return this.count == 0;
	}

	public final void push(final ActionRunner2 item)
	{
		if (this.count == Utils.arrayLength(this.items))
		{
			// When full, capacity grows as count*2+10.
			this.items = Utils.resizeArray(this.items, this.count * 2 + 10, ActionRunner2.class);
		}
		this.items[this.count] = item;
		this.count++;
	}

	public final ActionRunner2 pop()
	{
		if (this.count > 0)
		{
			this.count--;
			final ActionRunner2 item = this.items[this.count];
			this.items[this.count] = emptySlot;
			return item;
		}
		return null;
	}
}
