/*
 * Holds ImageTask references with indexed get and size. clear overwrites each used slot with blank
 * and resets count to zero.
 */
package com.solvelix.wordstacks;

class ImageTaskList
{
	ImageTask[] items;
	int count;
	static ImageTask blank;

	public ImageTaskList()
	{
		items = new ImageTask[0];
		count = 0;
	}

	public final ImageTaskList self()
	{
		return this;
	}

	public final ImageTask get(int index)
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
