package com.solvelix.wordstacks;

/**
 * LIFO pool of GlyphIterator; pop on an empty pool gives null.
 */
class GlyphIteratorStack
{
	GlyphIterator[] items = new GlyphIterator[0];
	int count = 0;
	static GlyphIterator emptySlot;

	public final boolean isEmpty()
	{
		return this.count == 0;
	}

	public final void push(final GlyphIterator item)
	{
		if (this.count == Utils.arrayLength(this.items))
		{
			// When full, capacity grows as count*2+10.
			this.items = Utils.resizeArray(this.items, this.count * 2 + 10, GlyphIterator.class);
		}
		this.items[this.count] = item;
		this.count++;
	}

	public final GlyphIterator pop()
	{
		if (this.count > 0)
		{
			this.count--;
			final GlyphIterator item = this.items[this.count];
			this.items[this.count] = emptySlot;
			return item;
		}
		return null;
	}
}
