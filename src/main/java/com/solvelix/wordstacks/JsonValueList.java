package com.solvelix.wordstacks;

class JsonValueList
{
	static TextWritable blank;
	TextWritable[] items;
	int count;

	JsonValueList()
	{
		this.items = new TextWritable[0];
		this.count = 0;
	}

	public final JsonValueList self()
	{
		return this;
	}

	public final void add(final TextWritable jsonValue)
	{
		if (this.count == Utils.arrayLength(this.items))
		{
			// The capacity grows to count * 2 + 10 only when the array is full.
			this.items = (TextWritable[])Utils.resizeArray(this.items, this.count * 2 + 10, TextWritable.class);
		}
		this.items[this.count] = jsonValue;
		++this.count;
	}

	public final int size()
	{
		return this.count;
	}

	public final TextWritable get(final int n)
	{
		// Any index outside 0..count-1 returns null instead of throwing.
		if (n >= 0 && n < this.count)
		{
			return this.items[n];
		}
		return null;
	}
}
