package com.solvelix.wordstacks;

/**
 * Growable array of DbValueMover listeners (DbValueMover's registry), matched by reference
 * identity, after DialogList.
 */
class DbValueMoverList
{
	static DbValueMover blank;
	DbValueMover[] items;
	int count;
	// When set, a removal moves the last item into the gap instead of shifting.
	boolean keepOrder;

	DbValueMoverList()
	{
		this.items = new DbValueMover[0];
		this.count = 0;
		this.keepOrder = false;
	}

	public final int setKeepOrder(final boolean keepOrder)
	{
		this.keepOrder = keepOrder;
		return 0;
	}

	public final DbValueMoverList self()
	{
		return this;
	}

	public final void add(final DbValueMover item)
	{
		if (this.count == Utils.arrayLength(this.items))
		{
			this.items = (DbValueMover[])Utils.resizeArray(this.items, this.count * 2 + 10, DbValueMover.class);
		}
		this.items[this.count] = item;
		++this.count;
	}

	public final int size()
	{
		return this.count;
	}

	/**
	 * Removes every entry that is item and returns how many went. Survivors keep their order
	 * unless keepOrder is set, when the last entry fills each gap.
	 */
	public final int removeAll(final DbValueMover item)
	{
		int n = 0;
		int i = 0;
		while (i < this.count)
		{
			if (this.items[i] != item)
			{
				++i;
				continue;
			}
			if (this.keepOrder)
			{
				this.items[i] = this.items[this.count - 1];
			}
			else
			{
				for (int j = i; j < this.count - 1; ++j)
				{
					this.items[j] = this.items[j + 1];
				}
			}
			--this.count;
			this.items[this.count] = DbValueMoverList.blank;
			++n;
		}
		return n;
	}
}
