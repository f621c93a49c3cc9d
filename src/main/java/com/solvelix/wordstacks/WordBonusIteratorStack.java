package com.solvelix.wordstacks;

/**
 * Growable array stack of WordBonusIterator values with push, pop and isEmpty. The top is at index
 * count - 1, and pop returns null when the stack is empty.
 */
class WordBonusIteratorStack
{
	static WordBonusIterator blank;
	WordBonusIterator[] items;
	int count;

	WordBonusIteratorStack()
	{
		this.items = new WordBonusIterator[0];
		this.count = 0;
	}

	public final WordBonusIteratorStack self()
	{
		return this;
	}

	public final void push(final WordBonusIterator wordBonusIterator)
	{
		if (this.count == Utils.arrayLength(this.items))
		{
			// The array is resized only when count equals its length, to count * 2 + 10.
			this.items = (WordBonusIterator[])Utils.resizeArray(this.items, this.count * 2 + 10, WordBonusIterator.class);
		}
		this.items[this.count] = wordBonusIterator;
		++this.count;
	}

	public final boolean isEmpty()
	{
		return this.count == 0;
	}

	public final WordBonusIterator pop()
	{
		if (this.count > 0)
		{
			--this.count;
			final WordBonusIterator wordBonusIterator = this.items[this.count];
			// The vacated slot is overwritten with blank after the read.
			this.items[this.count] = WordBonusIteratorStack.blank;
			return wordBonusIterator;
		}
		return null;
	}
}
