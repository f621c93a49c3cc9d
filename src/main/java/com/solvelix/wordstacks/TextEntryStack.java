/*
 * Stack of TextEntry references offering size and pop. pop returns the top item and overwrites its
 * slot with blank.
 */
package com.solvelix.wordstacks;

class TextEntryStack
{
	TextEntry[] items;
	int count;
	static TextEntry blank;

	public TextEntryStack()
	{
		items = new TextEntry[0];
		count = 0;
	}

	public final TextEntryStack self()
	{
		return this;
	}

	public final int size()
	{
		return count;
	}

	public final TextEntry pop()
	{
		count--;
		TextEntry val = items[count];
		items[count] = blank;
		return val;
	}
}
