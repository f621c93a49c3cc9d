package com.solvelix.wordstacks;

/**
 * LIFO pool of ChangeRecord; pop on an empty pool gives null.
 */
class ChangeStack
{
	ChangeRecord[] items = new ChangeRecord[0];
	int count = 0;
	static ChangeRecord emptySlot;

	public final boolean isEmpty()
	{
		return this.count == 0;
	}

	public final void push(final ChangeRecord item)
	{
		if (this.count == Utils.arrayLength(this.items))
		{
			// When full, capacity grows as count*2+10.
			this.items = Utils.resizeArray(this.items, this.count * 2 + 10, ChangeRecord.class);
		}
		this.items[this.count] = item;
		this.count++;
	}

	public final ChangeRecord pop()
	{
		if (this.count > 0)
		{
			this.count--;
			final ChangeRecord item = this.items[this.count];
			this.items[this.count] = emptySlot;
			return item;
		}
		return null;
	}

	public final ChangeRecord peek()
	{
		if (this.count > 0)
		{
			return this.items[this.count - 1];
		}
		return null;
	}

	public final void clear()
	{
		for (int i = 0; i < this.count; i++)
		{
			this.items[i] = emptySlot;
		}
		this.count = 0;
	}
}
