/*
 * Walks a ListenerStack's items array from index 0 up to the stack's size; setSource must come
 * first, and callers check hasNext before each next.
 */
package com.solvelix.wordstacks;

class ItemCursor
{
	public ItemCursor()
	{
		this.stack = null;
		this.index = 0;
	}

	public final ItemCursor setSource(ListenerStack arg0)
	{
		this.stack = arg0;
		return this;
	}
	
	public final boolean hasNext()
	{
		return this.index < this.stack.size();
	}

	public final MessageListener next()
	{			
		return this.stack.items[this.index++];
	}

	ListenerStack stack;
	int index;
}
