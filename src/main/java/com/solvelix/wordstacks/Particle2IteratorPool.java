package com.solvelix.wordstacks;

/**
 * LIFO pool of Particle2Iterator. Popping an empty pool returns null instead of throwing.
 */
class Particle2IteratorPool
{
	Particle2Iterator[] items = new Particle2Iterator[0];
	int count = 0;

	public final boolean isEmpty()
	{
		return this.count == 0;
	}

	public final void push(final Particle2Iterator item)
	{
		if (this.count == Utils.arrayLength(this.items))
		{
			// Growth runs 0 → 10 → 30 → 70 slots.
			this.items = (Particle2Iterator[]) Utils.resizeArray(this.items, this.count * 2 + 10, Particle2Iterator.class);
		}
		this.items[this.count] = item;
		this.count++;
	}

	static Particle2Iterator emptySlot;

	public final Particle2Iterator pop()
	{
		if (this.count > 0)
		{
			this.count--;
			final Particle2Iterator item = this.items[this.count];
			this.items[this.count] = emptySlot;
			return item;
		}
		return null;
	}

	public final Particle2IteratorPool self()
	{
		return this;
	}
}
