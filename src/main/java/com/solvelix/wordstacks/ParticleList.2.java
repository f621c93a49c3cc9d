package com.solvelix.wordstacks;

class ParticleList
{
	Particle2[] items = new Particle2[0];
	int count = 0;

	public final Particle2 element(final int index)
	{
		// An index outside 0..count-1 returns null.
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
			this.items = Utils.resizeArray(this.items, this.count * 2 + 10, Particle2.class);
		}
		this.items[this.count] = value;
		this.count++;
	}

	public final ParticleIterator iterator()
	{
		final ParticleIterator ret;
		// reuseFlag is static, shared across all lists. The first call uses
		// PooledParticleIterator.obtain, and later calls create a fresh ParticleIterator.
		if (reuseFlag != 0)
		{
			ret = ParticleIterator.create(this);
		}
		else
		{
			ret = PooledParticleIterator.obtain(this);
		}
		reuseFlag = 1;
		return ret;
	}

	static int reuseFlag = 0;
	static Particle2 emptySlot;

	public final ParticleList self()
	{
		return this;
	}
}
