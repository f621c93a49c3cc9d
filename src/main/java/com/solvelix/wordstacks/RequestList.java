package com.solvelix.wordstacks;

/**
 * Growable list of Request values that is used from the end like a stack: add appends, pop removes
 * the last item and clear blanks every slot. The static mode flag, shared by all instances,
 * controls what kind of iterator create returns.
 */
class RequestList
{
	/**
	 * It is 0 until create has been called once on any RequestList and 1 from then on.
	 */
	static int mode;
	static Request blank;
	int count;
	Request[] items;
	boolean keepOrder;

	RequestList()
	{
		this.count = 0;
		this.items = new Request[0];
		this.keepOrder = false;
	}

	/**
	 * It stores the flag and returns 0 whatever the argument is.
	 */
	public final int setKeepOrder(final boolean keepOrder)
	{
		this.keepOrder = keepOrder;
		return 0;
	}

	// The first call hands out a pooled iterator, later calls a new one.
	public final RequestIterator create()
	{
		RequestIterator requestIterator;
		if (RequestList.mode != 0)
		{
			requestIterator = RequestIterator.create(this);
		}
		else
		{
			requestIterator = PooledRequestIterator.obtain(this);
		}
		RequestList.mode = 1;
		return requestIterator;
	}

	public final RequestList self()
	{
		return this;
	}

	public final void add(final Request request)
	{
		if (this.count == Utils.arrayLength(this.items))
		{
			// The capacity grows only when full, to count * 2 + 10.
			this.items = (Request[])Utils.resizeArray(this.items, this.count * 2 + 10, Request.class);
		}
		this.items[this.count] = request;
		++this.count;
	}

	public final int size()
	{
		return this.count;
	}

	public final Request pop()
	{
		if (this.count > 0)
		{
			// pop works last-in-first-out: after add(a) and add(b), it returns b. It returns null
			// on an empty list.
			--this.count;
			final Request request = this.items[this.count];
			this.items[this.count] = RequestList.blank;
			return request;
		}
		return null;
	}

	public final void clear()
	{
		for (int i = 0; i < this.count; ++i)
		{
			// Each used slot is reset to blank before count goes to zero.
			this.items[i] = RequestList.blank;
		}
		this.count = 0;
	}
}
