package com.solvelix.wordstacks;

/**
 * LIFO pool of LevelThemeIterator; pop on an empty pool gives null.
 */
class LevelThemeIteratorStack
{
	LevelThemeIterator[] items = new LevelThemeIterator[0];
	int count = 0;
	static LevelThemeIterator emptySlot;

	public final boolean isEmpty()
	{
		return this.count == 0;
	}

	public final void push(final LevelThemeIterator item)
	{
		if (this.count == Utils.arrayLength(this.items))
		{
			// When full, capacity grows as count*2+10.
			this.items = Utils.resizeArray(this.items, this.count * 2 + 10, LevelThemeIterator.class);
		}
		this.items[this.count] = item;
		this.count++;
	}

	public final LevelThemeIterator pop()
	{
		if (this.count > 0)
		{
			this.count--;
			final LevelThemeIterator item = this.items[this.count];
			this.items[this.count] = emptySlot;
			return item;
		}
		return null;
	}
}
