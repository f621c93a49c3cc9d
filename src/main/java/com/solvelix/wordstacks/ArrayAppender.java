package com.solvelix.wordstacks;

/**
 * Append-only list of LinkedAssetLoaderEntry with no duplicate check. Capacity grows as count*2+10.
 */
class ArrayAppender
{
	int count;
	LinkedAssetLoaderEntry[] items;

	public final void add(final LinkedAssetLoaderEntry value)
	{
		if (this.count == Utils.arrayLength(this.items))
		{
			this.items = Utils.resizeArray(this.items, this.count * 2 + 10, LinkedAssetLoaderEntry.class);
		}
		this.items[this.count] = value;
		this.count++;
	}

	static LinkedAssetLoaderEntry emptySlot;
}
