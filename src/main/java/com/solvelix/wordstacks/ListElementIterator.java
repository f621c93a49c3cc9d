package com.solvelix.wordstacks;

/**
 * Forward walk of a ListElementStack, from the first element pushed to the last.
 */
class ListElementIterator
{
	ListElementStack source;
	int index;

	public static ListElementIterator of(ListElementStack source)
	{
		ListElementIterator iterator = new ListElementIterator();
		iterator.source = source;
		iterator.index = 0;
		return iterator;
	}

	public final boolean hasNext()
	{
		return index < source.count;
	}

	/**
	 * Call only while hasNext is true.
	 */
	public final ListElement next()
	{
		return source.items[index++];
	}
}
