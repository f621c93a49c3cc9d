package com.solvelix.wordstacks;

class EventListenerList
{
	int count;
	EventListener[] items;
	static EventListener blank;

	public EventListenerList()
	{
		items = new EventListener[0];
		count = 0;
	}

	public final boolean isEmpty()
	{
		return count == 0;
	}

	public final void add(EventListener listener)
	{
		if (count == Utils.arrayLength(items))
			items = (EventListener[])Utils.resizeArray(items, (count * 2) + 10, EventListener.class);
		items[count] = listener;
		count++;
	}

	// Removes every occurrence of listener, compacting the remaining items in place
	public final void remove(EventListener listener)
	{
		int length = count;
		int i = 0;
		while (i < count)
		{
			if (!sameRef(items[i], listener))
				++i;
			else
			{
				int j;
				int next = j = i + 1;
				for (; j < count; j++)
				{
					if (!sameRef(items[j], listener))
						break;
				}
				for (; j < count; i++)
				{
					items[i] = items[j];
					++j;
				}
				count -= j - i;
				i = next;
			}
		}
		for (int k = count; k < length; k++)
		{
			items[k] = blank;
		}
	}

	public final void clear()
	{
		for (int i = 0; i < count; i++)
		{
			items[i] = blank;
		}
		count = 0;
	}

	public final int size()
	{
		return count;
	}

	public final EventListener get(int index)
	{
		return items[index];
	}

	public final EventListenerList self()
	{
		return this;
	}

	public final boolean sameRef(EventListener one, EventListener another)
	{
		return one == another;
	}
}
