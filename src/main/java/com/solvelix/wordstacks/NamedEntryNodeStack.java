/*
 * Last-in, first-out stack of NamedEntryNode references, backed by an array that grows to
 * count*2+10 slots when full.
 */
package com.solvelix.wordstacks;

class NamedEntryNodeStack
{
	int count;
	NamedEntryNode[] items;
	static NamedEntryNode blank;

	public NamedEntryNodeStack()
	{
		count = 0;
		items = new NamedEntryNode[0];
	}

	public final NamedEntryNodeStack self()
	{
		return this;
	}

	public final void push(NamedEntryNode node)
	{
		if (count == Utils.arrayLength(items))
			items = (NamedEntryNode[])Utils.resizeArray(items, count * 2 + 10, NamedEntryNode.class);
		items[count] = node;
		count++;
	}

	public final int size()
	{
		return count;
	}

	public final NamedEntryNode pop()
	{
		// Callers must check size first: on an empty stack the index -1 throws
		// ArrayIndexOutOfBoundsException.
		count--;
		NamedEntryNode val = items[count];
		items[count] = blank;
		return val;
	}
}
