/*
 * Holds DataSnapshot entries, of which only the first count slots of items are live; get returns
 * null for any index outside that range.
 */
package com.solvelix.wordstacks;

class DataSnapshotList
{
	DataSnapshot[] items = new DataSnapshot[0];
	int count = 0;

	public final DataSnapshot get(final int index)
	{
		if (index >= 0 && index < this.count)
		{
			return this.items[index];
		}
		return null;
	}

	public final int size()
	{
		return this.count;
	}

	/**
	 * Each live slot is overwritten with emptySlot before count drops to zero, so the array keeps
	 * its length for later use.
	 */
	public final void clear()
	{
		for (int n = 0; n < this.count; n++)
		{
			this.items[n] = emptySlot;
		}
		this.count = 0;
	}

	static DataSnapshot emptySlot;

	public final DataSnapshotList self()
	{
		return this;
	}
}
