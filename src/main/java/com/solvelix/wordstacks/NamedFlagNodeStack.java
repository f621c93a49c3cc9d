/*
 * Stack of NamedFlagNode references offering size and pop. pop returns the top item and overwrites
 * its slot with blank.
 */
package com.solvelix.wordstacks;

class NamedFlagNodeStack
{
	NamedFlagNode[] items;
	int count;
	static NamedFlagNode blank;

	public NamedFlagNodeStack()
	{
		items = new NamedFlagNode[0];
		count = 0;
	}

	public final NamedFlagNodeStack self()
	{
		return this;
	}

	public final int size()
	{
		return count;
	}

	public final NamedFlagNode pop()
	{
		count--;
		NamedFlagNode val = items[count];
		items[count] = blank;
		return val;
	}
}
