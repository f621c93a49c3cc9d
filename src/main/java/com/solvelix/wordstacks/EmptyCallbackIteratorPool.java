/*
 * LIFO store of EmptyCallbackIterator instances kept in a growing array; pop yields the most
 * recent push, or null when the store is empty.
 */
package com.solvelix.wordstacks;

class EmptyCallbackIteratorPool
{
	EmptyCallbackIterator[] items = new EmptyCallbackIterator[0];
	int count = 0;

	public final boolean isEmpty()
	{
		return this.count == 0;
	}

	public final void push(final EmptyCallbackIterator item)
	{
		if (this.count == Utils.arrayLength(this.items))
		{
			// When full, capacity becomes count*2+10: 0 grows to 10 and 10 to 30.
			this.items = (EmptyCallbackIterator[]) Utils.resizeArray(this.items, this.count * 2 + 10, EmptyCallbackIterator.class);
		}
		this.items[this.count] = item;
		this.count++;
	}

	static EmptyCallbackIterator emptySlot;

	public final EmptyCallbackIterator pop()
	{
		if (this.count > 0)
		{
			this.count--;
			final EmptyCallbackIterator item = this.items[this.count];
			// The vacated slot is reset to emptySlot so the store no longer holds the item it
			// handed out.
			this.items[this.count] = emptySlot;
			return item;
		}
		return null;
	}

	public final EmptyCallbackIteratorPool self()
	{
		return this;
	}
}
