package com.solvelix.wordstacks;

/**
 * List of the events a skeleton's animations fire (SkeletonData.collectEvents's
 * output).
 */
class EventRefList
{
	int count = 0;
	EventRef[] items = new EventRef[0];

	public final EventRefList self()
	{
		return this;
	}

	public final int size()
	{
		return count;
	}

	public final EventRefIterator snapshot()
	{
		return new EventRefIterator().setItems(this);
	}
}
