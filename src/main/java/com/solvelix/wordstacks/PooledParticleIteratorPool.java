/*
 * Holds PooledParticle2Iterator objects for reuse in an array that only grows. count is both the
 * size and the index of the next free slot.
 */
package com.solvelix.wordstacks;

/**
 * Stack of PooledParticle2Iterator instances. Push accepts any value, including null and repeats,
 * and pop returns null when empty.
 */
class PooledParticleIteratorPool
{
	PooledParticle2Iterator[] items = new PooledParticle2Iterator[0];
	int count = 0;

	public final boolean isEmpty()
	{
		return this.count == 0;
	}

	public final void push(final PooledParticle2Iterator item)
	{
		if (this.count == Utils.arrayLength(this.items))
		{
			// Capacity jumps to count*2+10 when full, so ten pushes fill the first array and the
			// eleventh raises it to 30.
			this.items = (PooledParticle2Iterator[]) Utils.resizeArray(this.items, this.count * 2 + 10, PooledParticle2Iterator.class);
		}
		this.items[this.count] = item;
		this.count++;
	}

	static PooledParticle2Iterator emptySlot;

	public final PooledParticle2Iterator pop()
	{
		if (this.count > 0)
		{
			this.count--;
			final PooledParticle2Iterator item = this.items[this.count];
			// Resetting the old top slot to emptySlot stops the pool from keeping a reference to
			// an iterator it has already handed back.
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
