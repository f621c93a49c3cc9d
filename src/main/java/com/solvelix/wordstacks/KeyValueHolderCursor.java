/*
 * Forward cursor over a KeyValueHolderList's items, stopping at the list's getCount.
 */
package com.solvelix.wordstacks;

class KeyValueHolderCursor
{
	KeyValueHolderList array;
	int position;

	KeyValueHolderCursor()
	{
		array = null;
		position = 0;
	}
	/**
	 * wrap swaps the list but leaves position alone, so a reused cursor continues from its old
	 * index, not from 0.
	 */
	public final KeyValueHolderCursor wrap(KeyValueHolderList p_array)
	{
		array = p_array;
		return this;
	}

	public final boolean hasNext()
	{
		return position < array.getCount();
	}
	public final KeyValueHolder next()
	{
		return array.items[position++];
	}
}
