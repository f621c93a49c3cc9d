package com.solvelix.wordstacks;

/**
 * LIFO pool of ImageSpriteIterator; pop on an empty pool gives null.
 */
class ImageSpriteIteratorStack
{
	ImageSpriteIterator[] items = new ImageSpriteIterator[0];
	int count = 0;
	static ImageSpriteIterator emptySlot;

	public final boolean isEmpty()
	{
		return this.count == 0;
	}

	public final void push(final ImageSpriteIterator item)
	{
		if (this.count == Utils.arrayLength(this.items))
		{
			// When full, capacity grows as count*2+10.
			this.items = Utils.resizeArray(this.items, this.count * 2 + 10, ImageSpriteIterator.class);
		}
		this.items[this.count] = item;
		this.count++;
	}

	public final ImageSpriteIterator pop()
	{
		if (this.count > 0)
		{
			this.count--;
			final ImageSpriteIterator item = this.items[this.count];
			this.items[this.count] = emptySlot;
			return item;
		}
		return null;
	}
}
