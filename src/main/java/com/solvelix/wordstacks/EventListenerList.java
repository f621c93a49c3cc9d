/*
 * Growable list of ActionHandler references. Removal compares by reference and drops every copy of
 * a handler, keeping the other handlers in their original order.
 */
package com.solvelix.wordstacks;

class EventListenerList
{
	int count;
	ActionHandler[] items;
	static ActionHandler blank;

	public EventListenerList()
	{
		items = new ActionHandler[0];
		count = 0;
	}

	public final boolean isEmpty()
	{
		return count == 0;
	}

	public final void add(ActionHandler listener)
	{
		if (count == Utils.arrayLength(items))
			items = (ActionHandler[])Utils.resizeArray(items, (count * 2) + 10, ActionHandler.class);
		items[count] = listener;
		count++;
	}

	// Removes every occurrence of listener, compacting the remaining items in place
	public final void remove(ActionHandler listener)
	{
		// length keeps the old count so that the slots vacated by removal can be set to blank at
		// the end.
		int length = count;
		int i = 0;
		while (i < count)
		{
			if (!sameRef(items[i], listener))
				++i;
			else
			{
				// Finds the run of matches starting at i, then slides the tail down over it. For
				// [A,B,B,C] minus B, the run covers indices 1 and 2, C moves to index 1, and count
				// drops from 4 to 2.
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

	public final ActionHandler get(int index)
	{
		return items[index];
	}

	public final EventListenerList self()
	{
		return this;
	}

	public final boolean sameRef(ActionHandler one, ActionHandler another)
	{
		return one == another;
	}
}
