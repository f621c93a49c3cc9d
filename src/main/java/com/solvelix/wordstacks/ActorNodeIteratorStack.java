package com.solvelix.wordstacks;

/**
 * LIFO pool of ActorNodeIterator; pop on an empty pool gives null.
 */
class ActorNodeIteratorStack
{
	ActorNodeIterator[] items = new ActorNodeIterator[0];
	int count = 0;
	static ActorNodeIterator emptySlot;

	public final boolean isEmpty()
	{
		return this.count == 0;
	}

	public final void push(final ActorNodeIterator item)
	{
		if (this.count == Utils.arrayLength(this.items))
		{
			// When full, capacity grows as count*2+10.
			this.items = Utils.resizeArray(this.items, this.count * 2 + 10, ActorNodeIterator.class);
		}
		this.items[this.count] = item;
		this.count++;
	}

	public final ActorNodeIterator pop()
	{
		if (this.count > 0)
		{
			this.count--;
			final ActorNodeIterator item = this.items[this.count];
			this.items[this.count] = emptySlot;
			return item;
		}
		return null;
	}
}
