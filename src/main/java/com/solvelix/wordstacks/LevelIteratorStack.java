package com.solvelix.wordstacks;

/**
 * Growable array stack of LevelIterator values whose top is at index count - 1. pop returns null
 * on an empty stack, and the vacated slot is reset to blank.
 */
class LevelIteratorStack
{
	static LevelIterator blank;
	LevelIterator[] items;
	int count;

	LevelIteratorStack()
	{
		this.items = new LevelIterator[0];
		this.count = 0;
	}

	public final LevelIteratorStack self()
	{
		return this;
	}

	public final void push(final LevelIterator levelIterator)
	{
		if (this.count == Utils.arrayLength(this.items))
		{
			// The array is resized only when it is full, so a stack of 10 items moves to 30 slots
			// on the eleventh push.
			this.items = (LevelIterator[])Utils.resizeArray(this.items, this.count * 2 + 10, LevelIterator.class);
		}
		this.items[this.count] = levelIterator;
		++this.count;
	}

	public final boolean isEmpty()
	{
		return this.count == 0;
	}

	public final LevelIterator pop()
	{
		if (this.count > 0)
		{
			--this.count;
			final LevelIterator levelIterator = this.items[this.count];
			this.items[this.count] = LevelIteratorStack.blank;
			return levelIterator;
		}
		return null;
	}
}
