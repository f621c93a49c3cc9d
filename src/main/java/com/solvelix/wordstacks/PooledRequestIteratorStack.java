package com.solvelix.wordstacks;

/**
 * Growable array stack of PooledRequestIterator values with push, pop and isEmpty. The top is at
 * index count - 1, and pop returns null when the stack is empty.
 */
class PooledRequestIteratorStack
{
	static PooledRequestIterator blank;
	PooledRequestIterator[] items;
	int count;

	PooledRequestIteratorStack()
	{
		this.items = new PooledRequestIterator[0];
		this.count = 0;
	}

	public final PooledRequestIteratorStack self()
	{
		return this;
	}

	public final void push(final PooledRequestIterator pooledRequestIterator)
	{
		if (this.count == Utils.arrayLength(this.items))
		{
			// The array is resized only when it is full, to count * 2 + 10, for example 0 -> 10.
			this.items = (PooledRequestIterator[])Utils.resizeArray(this.items, this.count * 2 + 10, PooledRequestIterator.class);
		}
		this.items[this.count] = pooledRequestIterator;
		++this.count;
	}

	public final boolean isEmpty()
	{
		return this.count == 0;
	}

	public final PooledRequestIterator pop()
	{
		if (this.count > 0)
		{
			--this.count;
			final PooledRequestIterator pooledRequestIterator = this.items[this.count];
			// The item is read before its slot is blanked, so the caller gets the popped iterator.
			this.items[this.count] = PooledRequestIteratorStack.blank;
			return pooledRequestIterator;
		}
		return null;
	}
}
