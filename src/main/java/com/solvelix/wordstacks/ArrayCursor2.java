package com.solvelix.wordstacks;

class ArrayCursor2
{
	ResultList items;
	int index;

	public ArrayCursor2()
	{
		items = null;
		index = 0;
	}

	public final ArrayCursor2 setItems(ResultList items)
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
		ResultList owner = items;
		index = index + 1;
		return owner.items[index - 1];
	}
}
