/*
 * Array-backed LIFO stack of ChainLink that grows on push and writes EMPTY into each slot it pops.
 */
package com.solvelix.wordstacks;

class ChainLinkStack
{
	ChainLink[] items;
	int count;
	static ChainLink EMPTY;
	ChainLinkStack(){items = new ChainLink[0]; count = 0;}
	public final ChainLinkStack asSelf()
	{
		return this;
	}

	public final int size()
	{
		return count;
	}

	public final ChainLink pop()
	{
		// pop has no empty check, so callers must check size() first; with count 0 the index
		// becomes -1 and the array access throws.
		ChainLink item = items[--count];
		items[count] = EMPTY;
		return item;
	}

	public final void push(ChainLink item)
	{
		if (count==Utils.arrayLength(items))
		{
			// Capacity becomes 2*count+10, so from an empty array the sizes go 10, 30, 70.
			items = (ChainLink[])Utils.resizeArray(items, 2*count + 10, ChainLink.class);
		}
		items[count] = item;
		count++;
	}
}
