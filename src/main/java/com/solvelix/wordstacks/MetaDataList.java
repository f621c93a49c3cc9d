/*
 * Append-only MetaData list with bounds-checked get and an iterator whose kind depends on the
 * static reuseFlag shared by all instances.
 */
package com.solvelix.wordstacks;

class MetaDataList
{
	MetaData[] items = new MetaData[0];
	int count = 0;

	public final MetaData get(final int index)
	{
		if (index >= 0 && index < this.count)
		{
			return this.items[index];
		}
		return null;
	}

	public final void add(final MetaData value)
	{
		if (this.count == Utils.arrayLength(this.items))
		{
			// Capacity becomes count*2+10 once full, for example 10 grows to 30.
			this.items = (MetaData[]) Utils.resizeArray(this.items, this.count * 2 + 10, MetaData.class);
		}
		this.items[this.count] = value;
		this.count++;
	}

	/**
	 * Only the first call across all MetaDataList objects returns PooledMetaDataIterator.obtain;
	 * after that the flag stays 1, so each call creates a new MetaDataIterator.
	 */
	public final MetaDataIterator iterator()
	{
		final MetaDataIterator ret;
		if (reuseFlag != 0)
		{
			ret = MetaDataIterator.create(this);
		}
		else
		{
			ret = PooledMetaDataIterator.obtain(this);
		}
		reuseFlag = 1;
		return ret;
	}

	public final int size()
	{
		return this.count;
	}

	static int reuseFlag = 0;
	static MetaData emptySlot;

	public final MetaDataList self()
	{
		return this;
	}
}
