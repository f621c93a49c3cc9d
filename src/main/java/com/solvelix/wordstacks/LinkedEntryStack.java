package com.solvelix.wordstacks;

/**
 * Growable array stack of LinkedEntry values; with no constructor, items starts null and count
 * starts at 0.
 */
class LinkedEntryStack
{
	static LinkedEntry blank;
	int count;
	LinkedEntry[] items;

	public final boolean hasItems()
	{
		// This reports whether pop would return an entry or null.
		return this.count > 0;
	}

	public final void push(final LinkedEntry linkedEntry)
	{
		if (this.count == Utils.arrayLength(this.items))
		{
			// The array grows only when it is full, to count * 2 + 10.
			this.items = (LinkedEntry[])Utils.resizeArray(this.items, this.count * 2 + 10, LinkedEntry.class);
		}
		this.items[this.count] = linkedEntry;
		++this.count;
	}

	public final LinkedEntry pop()
	{
		if (this.count > 0)
		{
			--this.count;
			final LinkedEntry linkedEntry = this.items[this.count];
			this.items[this.count] = LinkedEntryStack.blank;
			return linkedEntry;
		}
		return null;
	}
}
