package com.solvelix.wordstacks;

class PooledRecordStack
{
	PooledRecord[] items;
	int count;
	static PooledRecord EMPTY;
	PooledRecordStack(){items = new PooledRecord[0]; count = 0;}
	public final PooledRecordStack asSelf()
	{
		return this;
	}
	public final boolean isEmpty()
	{
		return count == 0;
	}

	/**
	 * Returns null when empty rather than throwing.
	 */
	public final PooledRecord pop()
	{
		PooledRecord item = null;
		if (count > 0)
		{
			item = items[--count];
			items[count] = EMPTY;
		}

		return item;
	}

	public final void push(PooledRecord item)
	{
		if (count==Utils.arrayLength(items))
		{
			// Grows to 2*count+10 slots: the first push allocates 10, then 30, then 70.
			items = (PooledRecord[])Utils.resizeArray(items, 2*count + 10, PooledRecord.class);
		}
		items[count] = item;
		count++;
	}
}
