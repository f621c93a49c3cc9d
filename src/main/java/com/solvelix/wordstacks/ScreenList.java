/*
 * Growable list of Screen references with append, size, and a ScreenIterator set up over this
 * list. When full, capacity becomes count*2+10.
 */
package com.solvelix.wordstacks;

class ScreenList
{
	int count;
	Screen[] items;
	static Screen blank;

	public ScreenList()
	{
		count = 0;
		items = new Screen[0];
	}

	public final ScreenIterator snapshot()
	{
		return new ScreenIterator().setItems(this);
	}

	public final void add(Screen screen)
	{
		if (count == Utils.arrayLength(items))
			items = (Screen[])Utils.resizeArray(items, count * 2 + 10, Screen.class);
		items[count] = screen;
		count++;
	}

	public final int size()
	{
		return count;
	}

	public final ScreenList self()
	{
		return this;
	}
}
