/*
 * Stack of NamedObjectNode references offering size and pop. pop overwrites the vacated slot with
 * blank.
 */
package com.solvelix.wordstacks;

class NamedObjectNodeStack
{
	int count;
	NamedObjectNode[] items;
	static NamedObjectNode blank;

	public NamedObjectNodeStack()
	{
		count = 0;
	}

	public final int size()
	{
		return count;
	}

	public final NamedObjectNode pop()
	{
		count--;
		NamedObjectNode val = items[count];
		items[count] = blank;
		return val;
	}
}
