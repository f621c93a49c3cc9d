/*
 * Indexed DeferredCall list with a bounds-checked get and a removeAt that either shifts the tail
 * or fills the gap, depending on compact.
 */
package com.solvelix.wordstacks;

class DeferredCallList
{
	DeferredCall[] items = new DeferredCall[0];
	int count = 0;
	// when set, removal moves the last element into the gap instead of shifting
	boolean compact = false;

	public final DeferredCall get(final int index)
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
	 * An out-of-range index returns false and changes nothing. Example with [A,B,C,D] and index 1:
	 * compact gives [A,D,C], otherwise [A,C,D], so order survives only without compact.
	 */
	public final boolean removeAt(final int index)
	{
		if (index >= 0 && index < this.count)
		{
			if (this.compact)
			{
				if (this.count > 0)
				{
					this.items[index] = this.items[this.count - 1];
				}
			}
			else
			{
				for (int n = index; n < this.count - 1; n++)
				{
					this.items[n] = this.items[n + 1];
				}
			}
			// After count shrinks, the old last slot is set to emptySlot so a moved or shifted
			// reference is not held twice.
			this.count--;
			this.items[this.count] = emptySlot;
			return true;
		}
		return false;
	}

	static DeferredCall emptySlot;

	public final DeferredCallList self()
	{
		return this;
	}
}
