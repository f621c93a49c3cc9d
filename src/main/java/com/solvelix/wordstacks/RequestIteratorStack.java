package com.solvelix.wordstacks;

/**
 * Growable array stack of RequestIterator values with push, pop and isEmpty. The top is at index
 * count - 1, and pop returns null when the stack is empty.
 */
class RequestIteratorStack
{
	static RequestIterator blank;
	RequestIterator[] items;
	int count;

	RequestIteratorStack()
	{
		this.items = new RequestIterator[0];
		this.count = 0;
	}

	public final RequestIteratorStack self()
	{
		return this;
	}

	public final void push(final RequestIterator requestIterator)
	{
		if (this.count == Utils.arrayLength(this.items))
		{
			// It is resized only when it is full, to count * 2 + 10 slots.
			this.items = (RequestIterator[])Utils.resizeArray(this.items, this.count * 2 + 10, RequestIterator.class);
		}
		this.items[this.count] = requestIterator;
		++this.count;
	}

	public final boolean isEmpty()
	{
		return this.count == 0;
	}

	public final RequestIterator pop()
	{
		if (this.count > 0)
		{
			--this.count;
			final RequestIterator requestIterator = this.items[this.count];
			// The top slot is blanked once its value has been read out.
			this.items[this.count] = RequestIteratorStack.blank;
			return requestIterator;
		}
		return null;
	}
}
