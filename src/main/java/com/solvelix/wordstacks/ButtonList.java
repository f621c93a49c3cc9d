/*
 * Growable list of ToggleButton references with append, indexed get, emptiness and size checks,
 * clear, and an iterator set up over the list. count is the number of slots in use.
 */
package com.solvelix.wordstacks;

class ButtonList
{
	int count;
	ToggleButton[] items;
	static ToggleButton blank;

	public ButtonList()
	{
		count = 0;
		items = new ToggleButton[0];
	}

	public final ToggleButton get(int index)
	{
		return items[index];
	}

	public final ButtonList self()
	{
		return this;
	}

	public final void add(ToggleButton button)
	{
		if (count == Utils.arrayLength(items))
			items = (ToggleButton[])Utils.resizeArray(items, count * 2 + 10, ToggleButton.class);
		items[count] = button;
		count++;
	}

	public final ButtonIterator snapshot()
	{
		return new ButtonIterator().setItems(this);
	}

	public final int size()
	{
		return count;
	}

	public final boolean isEmpty()
	{
		return count == 0;
	}

	public final void clear()
	{
		// Used slots are overwritten with blank, so the list no longer holds the removed buttons.
		for (int i = 0; i < count; i++)
			items[i] = blank;
		count = 0;
	}
}
