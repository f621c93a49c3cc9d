/*
 * Last-in, first-out stack of NamedDataNode references, backed by an array that grows to
 * count*2+10 slots when full.
 */
package com.solvelix.wordstacks;

class NamedDataNodeStack
{
	int count;
	NamedDataNode[] items;
	static NamedDataNode blank;

	public NamedDataNodeStack()
	{
		items = new NamedDataNode[0];
		count = 0;
	}

	public final NamedDataNodeStack self()
	{
		return this;
	}

	public final void push(NamedDataNode node)
	{
		if (count == Utils.arrayLength(items))
			items = (NamedDataNode[])Utils.resizeArray(items, (count * 2) + 10, NamedDataNode.class);
		items[count] = node;
		count++;
	}

	public final int size()
	{
		return count;
	}

	public final NamedDataNode pop()
	{
		// Callers must check size first: on an empty stack the index -1 throws
		// ArrayIndexOutOfBoundsException.
		count--;
		NamedDataNode val = items[count];
		items[count] = blank;
		return val;
	}
}
