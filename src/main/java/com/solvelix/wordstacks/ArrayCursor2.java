/*
 * Walks a LevelLayoutList from its first item forward; setItems must come before hasNext, and next
 * moves index past each slot it returns.
 */
package com.solvelix.wordstacks;

class ArrayCursor2
{
	LevelLayoutList items;
	int index;

	public ArrayCursor2()
	{
		items = null;
		index = 0;
	}

	public final ArrayCursor2 setItems(LevelLayoutList items)
	{
		this.items = items;
		return this;
	}

	public final boolean hasNext()
	{
		return index < items.count();
	}

	public final LevelLayout next()
	{
		LevelLayoutList owner = items;
		index = index + 1;
		return owner.items[index - 1];
	}
}
