package com.solvelix.wordstacks;

/**
 * Growable array stack of PooledWordBonusIterator values with push, pop and isEmpty. The top is at
 * index count - 1, and pop returns null when nothing has been pushed.
 */
class PooledWordBonusIteratorStack
{
	static PooledWordBonusIterator blank;
	PooledWordBonusIterator[] items;
	int count;

	PooledWordBonusIteratorStack()
	{
		this.items = new PooledWordBonusIterator[0];
		this.count = 0;
	}

	public final void push(final PooledWordBonusIterator pooledWordBonusIterator)
	{
		if (this.count == Utils.arrayLength(this.items))
		{
			// The array grows only when count reaches its length, to count * 2 + 10, so 10 becomes
			// 30.
			this.items = (PooledWordBonusIterator[])Utils.resizeArray(this.items, this.count * 2 + 10, PooledWordBonusIterator.class);
		}
		this.items[this.count] = pooledWordBonusIterator;
		++this.count;
	}

	public final boolean isEmpty()
	{
		return this.count == 0;
	}

	public final PooledWordBonusIterator pop()
	{
		if (this.count > 0)
		{
			--this.count;
			final PooledWordBonusIterator pooledWordBonusIterator = this.items[this.count];
			// The vacated slot is overwritten with blank, not left holding the popped iterator.
			this.items[this.count] = PooledWordBonusIteratorStack.blank;
			return pooledWordBonusIterator;
		}
		return null;
	}

	public final PooledWordBonusIteratorStack self()
	{
		return this;
	}
}
