/*
 * Append-only MetaDataOption list with size and an iterator selected by a class-wide static flag.
 */
package com.solvelix.wordstacks;

class MetaDataOptionList
{
	MetaDataOption[] items = new MetaDataOption[0];
	int count = 0;

	public final void add(final MetaDataOption value)
	{
		if (this.count == Utils.arrayLength(this.items))
		{
			// A full array grows to count*2+10 slots, so the first add gives 10 slots and the
			// eleventh add gives 30.
			this.items = (MetaDataOption[]) Utils.resizeArray(this.items, this.count * 2 + 10, MetaDataOption.class);
		}
		this.items[this.count] = value;
		this.count++;
	}

	public final int size()
	{
		return this.count;
	}

	/**
	 * The pooled iterator is handed out only while reuseFlag is 0. Every later call, on any
	 * instance, builds a new MetaDataOptionIterator.
	 */
	public final MetaDataOptionIterator iterator()
	{
		final MetaDataOptionIterator ret;
		if (reuseFlag != 0)
		{
			ret = MetaDataOptionIterator.create(this);
		}
		else
		{
			ret = PooledMetaDataOptionIterator.obtain(this);
		}
		reuseFlag = 1;
		return ret;
	}

	static MetaDataOption emptySlot;
	static int reuseFlag = 0;

	public final MetaDataOptionList self()
	{
		return this;
	}
}
