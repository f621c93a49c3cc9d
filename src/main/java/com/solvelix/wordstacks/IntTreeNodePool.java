package com.solvelix.wordstacks;

/**
 * LIFO pool of IntTableNode; pop on an empty pool gives null.
 */
class IntTreeNodePool
{
	IntTableNode[] items = new IntTableNode[0];
	int count = 0;
	static IntTableNode emptySlot;

	public final int size()
	{
		return this.count;
	}

	public final IntTableNode pop()
	{
		if (this.count > 0)
		{
			this.count--;
			final IntTableNode item = this.items[this.count];
			this.items[this.count] = emptySlot;
			return item;
		}
		return null;
	}

	public final IntTreeNodePool init()
	{
		return this;
	}
}
