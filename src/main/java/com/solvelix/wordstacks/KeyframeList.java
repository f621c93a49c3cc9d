/*
 * Growable list of Keyframe references with append, indexed get, size, and an iterator set up over
 * this list.
 */
package com.solvelix.wordstacks;

class KeyframeList
{
	Keyframe[] items;
	int count;
	static Keyframe blank;

	public KeyframeList()
	{
		items = new Keyframe[0];
		count = 0;
	}

	public final KeyframeList self()
	{
		return this;
	}

	public final Keyframe get(int index)
	{
		return items[index];
	}

	public final void add(Keyframe keyframe)
	{
		if (count == Utils.arrayLength(items))
			items = (Keyframe[])Utils.resizeArray(items, count * 2 + 10, Keyframe.class);
		items[count] = keyframe;
		count++;
	}

	public final int size()
	{
		return count;
	}

	public final KeyframeIterator snapshot()
	{
		return new KeyframeIterator().setItems(this);
	}
}
