package com.solvelix.wordstacks;

/**
 * Growable array stack of PooledLevelIterator values with push, pop and isEmpty. The top is at
 * index count - 1, and pop gives null when nothing is stacked.
 */
class PooledLevelIteratorStack
{
	static PooledLevelIterator blank;
	PooledLevelIterator[] items;
	int count;

	PooledLevelIteratorStack()
	{
		this.items = new PooledLevelIterator[0];
		this.count = 0;
	}

	public final PooledLevelIteratorStack self()
	{
		return this;
	}

	public final void push(final PooledLevelIterator pooledLevelIterator)
	{
		if (this.count == Utils.arrayLength(this.items))
		{
			// The array is resized only when full, to count * 2 + 10, so 10 slots become 30.
			this.items = (PooledLevelIterator[])Utils.resizeArray(this.items, this.count * 2 + 10, PooledLevelIterator.class);
		}
		this.items[this.count] = pooledLevelIterator;
		++this.count;
	}

	public final boolean isEmpty()
	{
		return this.count == 0;
	}

	public final PooledLevelIterator pop()
	{
		if (this.count > 0)
		{
			--this.count;
			final PooledLevelIterator pooledLevelIterator = this.items[this.count];
			// Blanking the vacated slot keeps the array from holding the popped iterator.
			this.items[this.count] = PooledLevelIteratorStack.blank;
			return pooledLevelIterator;
		}
		return null;
	}
}
