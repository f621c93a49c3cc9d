/*
 * Growable array of Ad references with append, indexed get and clear. count is the number of slots
 * in use, and items may hold spare capacity beyond it.
 */
package com.solvelix.wordstacks;

class AdList
{
	int count;
	Ad[] items;
	static Ad blank;

	public AdList()
	{
		items = new Ad[0];
		count = 0;
	}

	public final int size()
	{
		return count;
	}

	public final Ad get(int index)
	{
		return items[index];
	}

	public final void add(Ad ad)
	{
		if (count == Utils.arrayLength(items))
			items = (Ad[])Utils.resizeArray(items, count * 2 + 10, Ad.class);
		items[count] = ad;
		count++;
	}

	public final AdList self()
	{
		return this;
	}

	public final void clear()
	{
		for (int i = 0; i < count; i++)
			items[i] = blank;
		count = 0;
	}
}
