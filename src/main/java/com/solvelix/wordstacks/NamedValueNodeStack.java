/*
 * Last-in, first-out stack of NamedValueNode references, backed by an array that grows to
 * count*2+10 slots when full.
 */
package com.solvelix.wordstacks;

class NamedValueNodeStack
{
	NamedValueNode[] items;
	int count;
	static NamedValueNode blank;

	public NamedValueNodeStack()
	{
		items = new NamedValueNode[0];
		count = 0;
	}

	public final NamedValueNodeStack self()
	{
		return this;
	}

	public final void push(NamedValueNode node)
	{
		if (count == Utils.arrayLength(items))
			items = (NamedValueNode[])Utils.resizeArray(items, count * 2 + 10, NamedValueNode.class);
		items[count] = node;
		count++;
	}

	public final int size()
	{
		return count;
	}

	public final NamedValueNode pop()
	{
		// Callers must check size first: on an empty stack the index -1 throws
		// ArrayIndexOutOfBoundsException.
		count--;
		NamedValueNode val = items[count];
		items[count] = blank;
		return val;
	}
}
