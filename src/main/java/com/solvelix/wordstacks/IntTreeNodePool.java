package com.solvelix.wordstacks;

/**
 * LIFO pool of IntTreeNode; pop on an empty pool gives null.
 */
class IntTreeNodePool
{
	IntTreeNode[] items = new IntTreeNode[0];
	int count = 0;
	static IntTreeNode emptySlot;

	public final int size()
	{
		return this.count;
	}

	public final IntTreeNode pop()
	{
		if (this.count > 0)
		{
			this.count--;
			final IntTreeNode item = this.items[this.count];
			this.items[this.count] = emptySlot;
			return item;
		}
		return null;
	}
}
