/*
 * Holds StringLoadTask references with indexed get and size. clear overwrites each used slot with
 * blank and resets count to zero.
 */
package com.solvelix.wordstacks;

class StringLoadTaskList
{
	StringLoadTask[] items;
	int count;
	static StringLoadTask blank;

	public StringLoadTaskList()
	{
		items = new StringLoadTask[0];
		count = 0;
	}

	public final StringLoadTaskList self()
	{
		return this;
	}

	public final StringLoadTask get(int index)
	{
		return items[index];
	}

	public final int size()
	{
		return count;
	}

	public final void clear()
	{
		for (int i = 0; i < count; i++)
		{
			items[i] = blank;
		}
		count = 0;
	}
}
