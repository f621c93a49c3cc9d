package com.solvelix.wordstacks;

/**
 * Growable array of the team's data requests (pending, expired and deferred), in the order they
 * were added.
 */
class DataRequestList
{
	static DataRequest blank;
	DataRequest[] items;
	int count;

	DataRequestList()
	{
		this.items = new DataRequest[0];
		this.count = 0;
	}

	public final DataRequestList self()
	{
		return this;
	}

	public final void add(final DataRequest request)
	{
		if (this.count == Utils.arrayLength(this.items))
		{
			this.items = (DataRequest[])Utils.resizeArray(this.items, this.count * 2 + 10, DataRequest.class);
		}
		this.items[this.count] = request;
		++this.count;
	}

	public final int size()
	{
		return this.count;
	}

	public final DataRequest get(final int index)
	{
		return this.items[index];
	}

	/**
	 * Later items shift down one place and keep their order.
	 */
	public final void removeAt(final int index)
	{
		for (int j = index; j < this.count - 1; ++j)
		{
			this.items[j] = this.items[j + 1];
		}
		--this.count;
		this.items[this.count] = DataRequestList.blank;
	}
}
