package com.solvelix.wordstacks;

/**
 * LIFO pool of ParticleIterator. Popping an empty pool returns null instead of throwing.
 */
class ParticleIteratorPool
{
	ParticleIterator[] items = new ParticleIterator[0];
	int count = 0;

	public final boolean isEmpty()
	{
		return this.count == 0;
	}

	public final void push(final ParticleIterator item)
	{
		if (this.count == Utils.arrayLength(this.items))
		{
			// Growth runs 0 → 10 → 30 → 70 slots.
			this.items = Utils.resizeArray(this.items, this.count * 2 + 10, ParticleIterator.class);
		}
		this.items[this.count] = item;
		this.count++;
	}

	static ParticleIterator emptySlot;

	public final ParticleIterator pop()
	{
		if (this.count > 0)
		{
			this.count--;
			final ParticleIterator item = this.items[this.count];
			this.items[this.count] = emptySlot;
			return item;
		}
		return null;
	}

	public final ParticleIteratorPool self()
	{
		return this;
	}
}
