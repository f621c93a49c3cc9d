package com.solvelix.wordstacks;

class ButtonList
{
	int count;
	Button[] items;
	static Button blank;

	public ButtonList()
	{
		count = 0;
		items = new Button[0];
	}

	public final Button get(int index)
	{
		return items[index];
	}

	public final ButtonList self()
	{
		return this;
	}

	public final void add(Button button)
	{
		if (count == Utils.arrayLength(items))
			items = (Button[])Utils.resizeArray(items, count * 2 + 10, Button.class);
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
		for (int i = 0; i < count; i++)
			items[i] = blank;
		count = 0;
	}
}
