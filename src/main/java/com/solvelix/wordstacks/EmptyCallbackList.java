/*
 * EmptyCallback list offering size, clear and an iterator choice driven by the static reuseFlag
 * shared by all instances.
 */
package com.solvelix.wordstacks;

class EmptyCallbackList
{
	EmptyCallback[] items = new EmptyCallback[0];
	int count = 0;

	public final int size()
	{
		return this.count;
	}

	public final void clear()
	{
		for (int n = 0; n < this.count; n++)
		{
			this.items[n] = emptySlot;
		}
		this.count = 0;
	}

	/**
	 * Only the first call since class load gets PooledEmptyCallbackIterator.obtain; afterwards
	 * each call creates a new EmptyCallbackIterator.
	 */
	public final EmptyCallbackIterator iterator()
	{
		final EmptyCallbackIterator ret;
		if (reuseFlag != 0)
		{
			ret = EmptyCallbackIterator.create(this);
		}
		else
		{
			ret = PooledEmptyCallbackIterator.obtain(this);
		}
		reuseFlag = 1;
		return ret;
	}

	static EmptyCallback emptySlot;
	static int reuseFlag = 0;

	public final EmptyCallbackList self()
	{
		return this;
	}
}
