package com.solvelix.wordstacks;

class DelayedCallbackIteratorStack
{
	static DelayedCallbackIterator blank;
	DelayedCallbackIterator[] items;
	int count;

	DelayedCallbackIteratorStack()
	{
		this.items = new DelayedCallbackIterator[0];
		this.count = 0;
	}

	public final boolean isEmpty()
	{
		return this.count == 0;
	}

	public final DelayedCallbackIterator pop()
	{
		if (this.count > 0)
		{
			--this.count;
			final DelayedCallbackIterator delayedCallbackIterator = this.items[this.count];
			// The vacated slot is overwritten with blank instead of keeping the popped iterator.
			this.items[this.count] = DelayedCallbackIteratorStack.blank;
			return delayedCallbackIterator;
		}
		return null;
	}

	public final void push(final DelayedCallbackIterator delayedCallbackIterator)
	{
		if (this.count == Utils.arrayLength(this.items))
		{
			// The array is resized only when it is full, to count * 2 + 10 slots: 0 -> 10 -> 30.
			this.items = (DelayedCallbackIterator[])Utils.resizeArray(this.items, this.count * 2 + 10, DelayedCallbackIterator.class);
		}
		this.items[this.count] = delayedCallbackIterator;
		++this.count;
	}

	public final DelayedCallbackIteratorStack self()
	{
		return this;
	}
}
