/*
 * EventNode list with indexed access, append, identity search from the end, stack-style pop and
 * removal. The compact flag decides whether removal keeps order. remove goes through lastIndexOf
 * and then removeAt.
 */
package com.solvelix.wordstacks;

class EventNodeList
{
	EventNode[] items = new EventNode[0];
	int count = 0;
	// when set, removal moves the last element into the gap instead of shifting
	boolean compact = false;

	public final EventNode get(final int index)
	{
		if (index >= 0 && index < this.count)
		{
			return this.items[index];
		}
		return null;
	}

	public final int size()
	{
		return this.count;
	}

	public final boolean isEmpty()
	{
		return this.count == 0;
	}

	public final void add(final EventNode value)
	{
		if (this.count == Utils.arrayLength(this.items))
		{
			// A full array grows to count*2+10 slots, for example 10 to 30.
			this.items = Utils.resizeArray(this.items, this.count * 2 + 10, EventNode.class);
		}
		this.items[this.count] = value;
		this.count++;
	}

	public final boolean sameElement(final EventNode a, final EventNode b)
	{
		return a == b;
	}

	/**
	 * Scans backward from start down to 0 and returns the first identity match. start must be
	 * below items.length, and a start of -1 returns -1 at once.
	 */
	public final int lastIndexFrom(final EventNode value, int start)
	{
		for (int n = start; n >= 0; n--)
		{
			if (this.sameElement(this.items[n], value))
			{
				return n;
			}
		}
		return -1;
	}

	/**
	 * On an empty list the search starts at -1 and yields -1.
	 */
	public final int lastIndexOf(final EventNode value)
	{
		return this.lastIndexFrom(value, this.count - 1);
	}

	/**
	 * For [A,B,C] with index 0, compact gives [C,B] while shifting gives [B,C]. Any index outside
	 * 0..count-1 returns false.
	 */
	public final boolean removeAt(final int index)
	{
		if (index >= 0 && index < this.count)
		{
			if (this.compact)
			{
				if (this.count > 0)
				{
					this.items[index] = this.items[this.count - 1];
				}
			}
			else
			{
				for (int n = index; n < this.count - 1; n++)
				{
					this.items[n] = this.items[n + 1];
				}
			}
			this.count--;
			this.items[this.count] = emptySlot;
			return true;
		}
		return false;
	}

	/**
	 * Only the last occurrence is removed. If value is absent, the index is -1 and the result is
	 * false.
	 */
	public final boolean remove(final EventNode value)
	{
		return this.removeAt(this.lastIndexOf(value));
	}

	public final EventNode pop()
	{
		if (this.count > 0)
		{
			this.count--;
			final EventNode item = this.items[this.count];
			// The popped slot is reset so the list keeps no extra reference.
			this.items[this.count] = emptySlot;
			return item;
		}
		return null;
	}

	static EventNode emptySlot;

	public final EventNodeList self()
	{
		return this;
	}
}
