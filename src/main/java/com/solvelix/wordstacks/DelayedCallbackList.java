package com.solvelix.wordstacks;

/**
 * Growable list of DelayedCallback values with indexed get, add, removeAt, clear and an iterator
 * factory. get returns null for any index outside 0..count-1, and removeAt returns false for one.
 * The keepOrder flag picks how removeAt closes the gap, and the static mode flag is shared across
 * every instance.
 */
class DelayedCallbackList
{
	/**
	 * Shared by all lists: it is 0 until create has been called once on any instance and 1 from
	 * then on.
	 */
	static int mode;
	static DelayedCallback blank;
	int count;
	DelayedCallback[] items;
	// When set, a removal moves the last item into the gap instead of shifting.
	boolean keepOrder;

	DelayedCallbackList()
	{
		this.count = 0;
		this.items = new DelayedCallback[0];
		this.keepOrder = false;
	}

	// The first call hands out a pooled iterator, later calls a new one.
	public final DelayedCallbackIterator create()
	{
		DelayedCallbackIterator delayedCallbackIterator;
		if (DelayedCallbackList.mode != 0)
		{
			delayedCallbackIterator = DelayedCallbackIterator.create(this);
		}
		else
		{
			delayedCallbackIterator = PooledDelayedCallbackIterator.obtain(this);
		}
		DelayedCallbackList.mode = 1;
		return delayedCallbackIterator;
	}

	public final DelayedCallbackList self()
	{
		return this;
	}

	public final void add(final DelayedCallback delayedCallback)
	{
		if (this.count == Utils.arrayLength(this.items))
		{
			this.items = (DelayedCallback[])Utils.resizeArray(this.items, this.count * 2 + 10, DelayedCallback.class);
		}
		this.items[this.count] = delayedCallback;
		++this.count;
	}

	public final int size()
	{
		return this.count;
	}

	public final DelayedCallback get(final int index)
	{
		if (index >= 0 && index < this.count)
		{
			return this.items[index];
		}
		return null;
	}

	public final boolean removeAt(final int index)
	{
		if (index >= 0 && index < this.count)
		{
			if (this.keepOrder)
			{
				if (this.count > 0)
				{
					// Order is lost here: removing index 0 from [a, b, c] copies c into slot 0,
					// which gives [c, b].
					this.items[index] = this.items[this.count - 1];
				}
			}
			else
			{
				// The later items shift down one place: removing index 0 from [a, b, c] gives [b,
				// c].
				for (int i = index; i < this.count - 1; ++i)
				{
					this.items[i] = this.items[i + 1];
				}
			}
			--this.count;
			// The old last slot now holds a duplicate or the removed item, so it is reset to
			// blank.
			this.items[this.count] = DelayedCallbackList.blank;
			return true;
		}
		return false;
	}

	public final void clear()
	{
		for (int i = 0; i < this.count; ++i)
		{
			this.items[i] = DelayedCallbackList.blank;
		}
		this.count = 0;
	}
}
