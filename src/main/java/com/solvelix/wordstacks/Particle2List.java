/*
 * Growable list of Particle2 objects. It offers a bounds-checked element lookup, append and an
 * iterator.
 */
package com.solvelix.wordstacks;

class Particle2List
{
	Particle2[] items = new Particle2[0];
	int count = 0;

	/**
	 * Indexes outside 0..count-1 return null, even when the backing array is longer.
	 */
	public final Particle2 element(final int index)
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

	public final void add(final Particle2 value)
	{
		if (this.count == Utils.arrayLength(this.items))
		{
			// Capacity becomes count*2+10 when full: 0 to 10, 10 to 30, 30 to 70.
			this.items = (Particle2[]) Utils.resizeArray(this.items, this.count * 2 + 10, Particle2.class);
		}
		this.items[this.count] = value;
		this.count++;
	}

	public final Particle2Iterator iterator()
	{
		final Particle2Iterator ret;
		// reuseFlag is static, shared across all lists. The first call uses
		// PooledParticle2Iterator.obtain, and later calls create a fresh Particle2Iterator.
		if (reuseFlag != 0)
		{
			ret = Particle2Iterator.create(this);
		}
		else
		{
			ret = PooledParticle2Iterator.obtain(this);
		}
		// Nothing in this class sets the flag back to 0, so the pooled path is taken once.
		reuseFlag = 1;
		return ret;
	}

	static int reuseFlag = 0;
	static Particle2 emptySlot;

	public final Particle2List self()
	{
		return this;
	}
}
