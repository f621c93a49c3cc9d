package com.solvelix.wordstacks;

/**
 * Growable array stack of NodeIterator values with push, pop and isEmpty; the top is at index
 * count - 1.
 */
class NodeIteratorStack
{
	static NodeIterator blank;
	NodeIterator[] items;
	int count;

	NodeIteratorStack()
	{
		this.items = new NodeIterator[0];
		this.count = 0;
	}

	public final NodeIteratorStack self()
	{
		return this;
	}

	public final void push(final NodeIterator nodeIterator)
	{
		if (this.count == Utils.arrayLength(this.items))
		{
			// The array is resized only when full, from 0 to 10 and then to 30 slots.
			this.items = (NodeIterator[])Utils.resizeArray(this.items, this.count * 2 + 10, NodeIterator.class);
		}
		this.items[this.count] = nodeIterator;
		++this.count;
	}

	public final boolean isEmpty()
	{
		return this.count == 0;
	}

	public final NodeIterator pop()
	{
		if (this.count > 0)
		{
			--this.count;
			final NodeIterator nodeIterator = this.items[this.count];
			// The popped slot is reset to blank; pop returns null on an empty stack.
			this.items[this.count] = NodeIteratorStack.blank;
			return nodeIterator;
		}
		return null;
	}
}
