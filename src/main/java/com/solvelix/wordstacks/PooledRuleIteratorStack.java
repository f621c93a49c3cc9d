package com.solvelix.wordstacks;

/**
 * Growable array stack of PooledRuleIterator values with push, pop and isEmpty. The top is at
 * index count - 1, and pop returns null on an empty stack.
 */
class PooledRuleIteratorStack
{
	static PooledRuleIterator blank;
	PooledRuleIterator[] items;
	int count;

	PooledRuleIteratorStack()
	{
		this.items = new PooledRuleIterator[0];
		this.count = 0;
	}

	public final PooledRuleIteratorStack self()
	{
		return this;
	}

	public final void push(final PooledRuleIterator pooledRuleIterator)
	{
		if (this.count == Utils.arrayLength(this.items))
		{
			// The capacity grows only when full, by the rule count * 2 + 10.
			this.items = (PooledRuleIterator[])Utils.resizeArray(this.items, this.count * 2 + 10, PooledRuleIterator.class);
		}
		this.items[this.count] = pooledRuleIterator;
		++this.count;
	}

	public final boolean isEmpty()
	{
		return this.count == 0;
	}

	public final PooledRuleIterator pop()
	{
		if (this.count > 0)
		{
			--this.count;
			final PooledRuleIterator pooledRuleIterator = this.items[this.count];
			// After the read, the slot is reset to blank.
			this.items[this.count] = PooledRuleIteratorStack.blank;
			return pooledRuleIterator;
		}
		return null;
	}
}
