/*
 * Last-in, first-out stack of WordNode references with an array that grows to count*2+10 slots
 * when full. Call pop only when size is above zero.
 */
package com.solvelix.wordstacks;

class WordNodeStack
{
	WordNode[] items;
	int count;
	static WordNode blank;

	public WordNodeStack()
	{
		items = new WordNode[0];
		count = 0;
	}

	public final WordNodeStack self()
	{
		return this;
	}

	public final void push(WordNode node)
	{
		if (count == Utils.arrayLength(items))
			items = (WordNode[])Utils.resizeArray(items, count * 2 + 10, WordNode.class);
		items[count] = node;
		count++;
	}

	public final int size()
	{
		return count;
	}

	public final WordNode pop()
	{
		count--;
		WordNode val = items[count];
		items[count] = blank;
		return val;
	}
}
