/*
 * Stack of NamedTextNode references offering size and pop. pop returns the top item and overwrites
 * its slot with blank.
 */
package com.solvelix.wordstacks;

class NamedTextNodeStack
{
	NamedTextNode[] items;
	int count;
	static NamedTextNode blank;

	public NamedTextNodeStack()
	{
		items = new NamedTextNode[0];
		count = 0;
	}

	public final NamedTextNodeStack self()
	{
		return this;
	}

	public final int size()
	{
		return count;
	}

	public final NamedTextNode pop()
	{
		count--;
		NamedTextNode val = items[count];
		items[count] = blank;
		return val;
	}
}
