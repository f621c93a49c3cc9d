package com.solvelix.wordstacks;

/**
 * Growable array stack of PooledItemIterator values with push, pop and isEmpty. The top is at
 * index count - 1, and pop returns null when the stack is empty.
 */
class PooledItemIteratorStack
{
	static PooledItemIterator blank;
	PooledItemIterator[] items;
	int count;

	PooledItemIteratorStack()
	{
		this.items = new PooledItemIterator[0];
		this.count = 0;
	}

	public final PooledItemIteratorStack self()
	{
		return this;
	}

	public final void push(final PooledItemIterator pooledItemIterator)
	{
		if (this.count == Utils.arrayLength(this.items))
		{
			// Capacity follows count * 2 + 10, so a full array of 10 grows to 30.
			this.items = (PooledItemIterator[])Utils.resizeArray(this.items, this.count * 2 + 10, PooledItemIterator.class);
		}
		this.items[this.count] = pooledItemIterator;
		++this.count;
	}

	public final boolean isEmpty()
	{
		return this.count == 0;
	}

	public final PooledItemIterator pop()
	{
		if (this.count > 0)
		{
			--this.count;
			final PooledItemIterator pooledItemIterator = this.items[this.count];
			// The vacated top slot is overwritten with blank.
			this.items[this.count] = PooledItemIteratorStack.blank;
			return pooledItemIterator;
		}
		return null;
	}
}
