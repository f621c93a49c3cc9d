package com.solvelix.wordstacks;

/**
 * Growable stack of Level values with push and size, plus create, which gives an iterator over the
 * stack.
 */
class LevelStack
{
	static Level blank;
	/**
	 * Shared by every LevelStack: it is 0 until create has been called once on any instance and 1
	 * after that.
	 */
	static int pooled;
	Level[] items;
	int count;

	LevelStack()
	{
		this.items = new Level[0];
		this.count = 0;
	}

	public final LevelStack self()
	{
		return this;
	}

	public final void push(final Level level)
	{
		if (this.count == Utils.arrayLength(this.items))
		{
			// It grows only when full, to count * 2 + 10 slots.
			this.items = (Level[])Utils.resizeArray(this.items, this.count * 2 + 10, Level.class);
		}
		this.items[this.count] = level;
		++this.count;
	}

	public final int size()
	{
		return this.count;
	}

	// The first call hands out a pooled iterator, later calls a new one.
	public final LevelIterator create()
	{
		LevelIterator levelIterator;
		if (LevelStack.pooled != 0)
		{
			// Receives this stack, so the iterator reads the live stack.
			levelIterator = LevelIterator.create(this);
		}
		else
		{
			levelIterator = PooledLevelIterator.obtain(this);
		}
		LevelStack.pooled = 1;
		return levelIterator;
	}
}
