/*
 * Growable Effect list that matches entries by identity and supports single removal, bulk removal
 * and iterator hand-out. The compact flag picks the removal strategy: fill a gap with the last
 * element, or shift the tail left to keep order. iterator() and reset() share the static
 * reuseFlag, so one call on any EffectList affects every other.
 */
package com.solvelix.wordstacks;

class EffectList
{
	Effect[] items = new Effect[0];
	int count = 0;
	// when set, removal moves the last element into the gap instead of shifting
	boolean compact = false;

	public final int size()
	{
		return this.count;
	}

	public final boolean isEmpty()
	{
		return this.count == 0;
	}

	public final boolean notEmpty()
	{
		return this.count > 0;
	}

	/**
	 * Capacity becomes count*2+10 when full, for example 0 to 10 and then 10 to 30.
	 */
	public final void add(final Effect value)
	{
		if (this.count == Utils.arrayLength(this.items))
		{
			this.items = Utils.resizeArray(this.items, this.count * 2 + 10, Effect.class);
		}
		this.items[this.count] = value;
		this.count++;
	}

	/**
	 * Reference identity only, so two distinct objects never match even if their contents are
	 * alike.
	 */
	public final boolean sameElement(final Effect a, final Effect b)
	{
		return a == b;
	}

	/**
	 * Returns how many entries were identical to value; a null value matches null entries.
	 */
	public final int removeAll(final Effect value)
	{
		int removeCount = 0;
		if (this.compact)
		{
			// n is not advanced after a hit, because removeElementAt has just moved the last
			// element into slot n and that element must be tested too.
			for (int n = 0; n < this.count; )
			{
				if (this.sameElement(this.items[n], value))
				{
					this.removeElementAt(n);
					removeCount++;
					continue;
				}
				else
				{
					n++;
				}
			}
		}
		else
		{
			// One pass copies kept items down to newSize. Example: [A,B,A,C] with A removed
			// becomes [B,C] and returns 2.
			int newSize = 0;
			for (int n = 0; n < this.count; n++)
			{
				if (this.sameElement(this.items[n], value))
				{
					removeCount++;
				}
				else if (n == newSize)
				{
					newSize++;
				}
				else
				{
					this.items[newSize++] = this.items[n];
				}
			}
			// size() still reports the old count here, because count is reduced only afterwards,
			// so every stale slot past newSize is cleared.
			for (int n = newSize; n < this.size(); n++)
			{
				this.items[n] = emptySlot;
			}
			this.count -= removeCount;
		}
		return removeCount;
	}

	public final boolean removeElementAt(final int index)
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
			this.count--;
			this.items[this.count] = emptySlot;
			return true;
		}
		return false;
	}

	public final void clear()
	{
		for (int n = 0; n < this.count; n++)
		{
			this.items[n] = emptySlot;
		}
		this.count = 0;
	}

	/**
	 * While reuseFlag is 0 the call takes PooledEffectIterator.obtain; every later call builds a
	 * new EffectIterator until reset() clears the flag.
	 */
	public final EffectIterator iterator()
	{
		final EffectIterator ret;
		if (reuseFlag != 0)
		{
			ret = EffectIterator.create(this);
		}
		else
		{
			ret = PooledEffectIterator.obtain(this);
		}
		reuseFlag = 1;
		return ret;
	}

	public final EffectList reset()
	{
		reuseFlag = 0;

		return this;
	}

	static Effect emptySlot;
	static int reuseFlag = 0;

	public final EffectList self()
	{
		return this;
	}
}
