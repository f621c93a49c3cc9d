package com.solvelix.wordstacks;

/**
 * Growable stack of WordBonus values with push, peek, size and clear, plus obtain, which returns
 * an iterator over the stack.
 */
class WordBonusStack
{
	static WordBonus blank;
	/**
	 * It is shared by all WordBonusStack instances: 0 until obtain has been called once on any of
	 * them, then 1.
	 */
	static int pooled;
	WordBonus[] items;
	int count;

	WordBonusStack()
	{
		this.items = new WordBonus[0];
		this.count = 0;
	}

	public final void push(final WordBonus wordBonus)
	{
		if (this.count == Utils.arrayLength(this.items))
		{
			this.items = (WordBonus[])Utils.resizeArray(this.items, this.count * 2 + 10, WordBonus.class);
		}
		this.items[this.count] = wordBonus;
		++this.count;
	}

	public final int size()
	{
		return this.count;
	}

	public final WordBonus peek()
	{
		// peek reads the top without removing it and returns null when the stack is empty.
		if (this.count > 0)
		{
			return this.items[this.count - 1];
		}
		return null;
	}

	public final void clear()
	{
		for (int i = 0; i < this.count; ++i)
		{
			// Every used slot is overwritten with blank before count resets to zero.
			this.items[i] = WordBonusStack.blank;
		}
		this.count = 0;
	}

	public final WordBonusStack self()
	{
		return this;
	}

	// The first call hands out a pooled iterator, later calls a new one.
	public final WordBonusIterator obtain()
	{
		WordBonusIterator wordBonusIterator;
		if (WordBonusStack.pooled != 0)
		{
			// This receives the live stack, not a snapshot of its items.
			wordBonusIterator = WordBonusIterator.create(this);
		}
		else
		{
			wordBonusIterator = PooledWordBonusIterator.obtain(this);
		}
		WordBonusStack.pooled = 1;
		return wordBonusIterator;
	}
}
