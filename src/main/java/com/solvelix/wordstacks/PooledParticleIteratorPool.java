package com.solvelix.wordstacks;

/**
 * Stack of PooledParticleIterator instances. Push accepts any value, including null and repeats,
 * and pop returns null when empty.
 */
class PooledParticleIteratorPool
{
	PooledParticleIterator[] items = new PooledParticleIterator[0];
	int count = 0;

	public final boolean isEmpty()
	{
		return this.count == 0;
	}

	public final void push(final PooledParticleIterator item)
	{
		if (this.count == Utils.arrayLength(this.items))
		{
			this.items = Utils.resizeArray(this.items, this.count * 2 + 10, PooledParticleIterator.class);
		}
		this.items[this.count] = item;
		this.count++;
	}

	static PooledParticleIterator emptySlot;

	public final PooledParticleIterator pop()
	{
		if (this.count > 0)
		{
			this.count--;
			final PooledParticleIterator item = this.items[this.count];
			this.items[this.count] = emptySlot;
			return item;
		}
		return null;
	}

	public final PooledParticleIteratorPool self()
	{
		return this;
	}
}
