/*
 * Last-in, first-out stack of Widget references with an array that grows to count*2+10 slots when
 * full. Call pop only when isEmpty is false.
 */
package com.solvelix.wordstacks;

class WidgetStack
{
	Widget[] items;
	int count;
	static Widget blank;

	public WidgetStack()
	{
		items = new Widget[0];
		count = 0;
	}

	public final WidgetStack self()
	{
		return this;
	}

	public final void push(Widget widget)
	{
		if (count == Utils.arrayLength(items))
			items = (Widget[])Utils.resizeArray(items, count * 2 + 10, Widget.class);
		items[count] = widget;
		count++;
	}

	public final boolean isEmpty()
	{
		return count == 0;
	}

	public final Widget pop()
	{
		count--;
		Widget val = items[count];
		items[count] = blank;
		return val;
	}
}
