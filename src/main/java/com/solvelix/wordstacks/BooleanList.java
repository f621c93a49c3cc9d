package com.solvelix.wordstacks;

class BooleanList
{
	static boolean blank;
	boolean[] bits;
	int count;

	BooleanList()
	{
		this.bits = Utils.EMPTY_BOOLEANS;
		this.count = 0;
	}

	public final BooleanList self()
	{
		return this;
	}

	public final void set(final int index, final boolean b)
	{
		if (index >= Utils.arrayLength(this.bits))
		{
			// The capacity grows from the index, not the count: set(5, true) on an empty list
			// gives a capacity of 20 and a count of 6.
			this.bits = (boolean[])Utils.resizeArray(this.bits, index * 2 + 10, Boolean.TYPE);
		}
		if (index >= this.count)
		{
			this.count = index + 1;
		}
		// The index must not be negative, since a negative index skips both checks and reaches the
		// array access.
		this.bits[index] = b;
	}

	public final boolean get(final int n)
	{
		if (n >= 0 && n < this.count)
		{
			return this.bits[n];
		}
		return false;
	}
}
