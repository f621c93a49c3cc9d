package com.solvelix.wordstacks;

/**
 * Growable array stack of PooledRecordIterator values with push, pop and isEmpty. The top is at
 * index count - 1, and pop returns null if the stack is empty.
 */
class PooledRecordIteratorStack
{
	static PooledRecordIterator blank;
	PooledRecordIterator[] items;
	int count;

	PooledRecordIteratorStack()
	{
		this.items = new PooledRecordIterator[0];
		this.count = 0;
	}

	public final PooledRecordIteratorStack self()
	{
		return this;
	}

	public final void push(final PooledRecordIterator pooledRecordIterator)
	{
		if (this.count == Utils.arrayLength(this.items))
		{
			// It grows only when full; with count * 2 + 10, a stack of 30 grows to 70.
			this.items = (PooledRecordIterator[])Utils.resizeArray(this.items, this.count * 2 + 10, PooledRecordIterator.class);
		}
		this.items[this.count] = pooledRecordIterator;
		++this.count;
	}

	public final boolean isEmpty()
	{
		return this.count == 0;
	}

	public final PooledRecordIterator pop()
	{
		if (this.count > 0)
		{
			--this.count;
			final PooledRecordIterator pooledRecordIterator = this.items[this.count];
			// The vacated slot is overwritten with blank after the item is read out.
			this.items[this.count] = PooledRecordIteratorStack.blank;
			return pooledRecordIterator;
		}
		return null;
	}
}
