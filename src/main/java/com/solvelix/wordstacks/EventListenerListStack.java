/*
 * Last-in, first-out stack of EventListenerList objects, backed by an array that grows to
 * count*2+10 slots when full.
 */
package com.solvelix.wordstacks;

class EventListenerListStack
{
	EventListenerList[] items;
	int count;
	static EventListenerList blank;

	public EventListenerListStack()
	{
		items = new EventListenerList[0];
		count = 0;
	}

	public final boolean isEmpty()
	{
		return count == 0;
	}

	public final EventListenerList pop()
	{
		// Callers must check isEmpty first: on an empty stack count becomes -1 and the index
		// throws ArrayIndexOutOfBoundsException.
		count--;
		EventListenerList val = items[count];
		items[count] = blank;
		return val;
	}

	public final void push(EventListenerList list)
	{
		if (count == Utils.arrayLength(items))
			items = (EventListenerList[])Utils.resizeArray(items, count * 2 + 10, EventListenerList.class);
		items[count] = list;
		count++;
	}

	public final EventListenerListStack self()
	{
		return this;
	}
}
