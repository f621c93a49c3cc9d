/*
 * ImageSprite list with bounds-checked get, clear and an iterator picked through the class-wide
 * static reuseFlag.
 */
package com.solvelix.wordstacks;

class ImageSpriteList
{
	ImageSprite[] items = new ImageSprite[0];
	int count = 0;

	public final ImageSprite get(final int index)
	{
		if (index >= 0 && index < this.count)
		{
			return this.items[index];
		}
		return null;
	}

	public final int size()
	{
		return this.count;
	}

	/**
	 * The first call overall takes PooledImageSpriteIterator.obtain. Later calls on any
	 * ImageSpriteList create a new ImageSpriteIterator, because nothing here sets the flag back to
	 * 0.
	 */
	public final ImageSpriteIterator iterator()
	{
		final ImageSpriteIterator ret;
		if (reuseFlag != 0)
		{
			ret = ImageSpriteIterator.create(this);
		}
		else
		{
			ret = PooledImageSpriteIterator.obtain(this);
		}
		reuseFlag = 1;
		return ret;
	}

	public final void clear()
	{
		for (int n = 0; n < this.count; n++)
		{
			// Vacated slots are filled with the static iteratorFactory value, not with a separate
			// empty marker.
			this.items[n] = iteratorFactory;
		}
		this.count = 0;
	}

	static ImageSprite iteratorFactory;
	static int reuseFlag = 0;

	public final ImageSpriteList self()
	{
		return this;
	}
}
