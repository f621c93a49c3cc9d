/*
 * Last-in, first-out stack of TextureRequest references, backed by an array that grows to
 * count*2+10 slots when full.
 */
package com.solvelix.wordstacks;

class TextureRequestStack
{
	int count;
	TextureRequest[] items;
	static TextureRequest blank;

	public TextureRequestStack()
	{
		count = 0;
		items = new TextureRequest[0];
	}

	public final TextureRequestStack self()
	{
		return this;
	}

	public final void push(TextureRequest request)
	{
		if (count == Utils.arrayLength(items))
			items = (TextureRequest[])Utils.resizeArray(items, count * 2 + 10, TextureRequest.class);
		items[count] = request;
		count++;
	}

	public final boolean isEmpty()
	{
		return count == 0;
	}

	public final TextureRequest pop()
	{
		// Callers must check isEmpty first: on an empty stack the index -1 throws
		// ArrayIndexOutOfBoundsException.
		count--;
		TextureRequest val = items[count];
		items[count] = blank;
		return val;
	}
}
