/*
 * Reuse stack for LetterTile2Iterator objects. Its array grows on demand and is never shrunk, and
 * count marks the boundary between live and stale slots.
 */
package com.solvelix.wordstacks;

/**
 * LIFO pool of LetterTile2Iterator. Pop hands back the last pushed item, or null if none remain.
 */
class LetterTile2IteratorPool
{
	LetterTile2Iterator[] items = new LetterTile2Iterator[0];
	int count = 0;

	public final boolean isEmpty()
	{
		return this.count == 0;
	}

	public final void push(final LetterTile2Iterator item)
	{
		if (this.count == Utils.arrayLength(this.items))
		{
			// When count reaches the array length, capacity becomes count*2+10, so 10 becomes 30
			// and the write at index count fits.
			this.items = Utils.resizeArray(this.items, this.count * 2 + 10, LetterTile2Iterator.class);
		}
		this.items[this.count] = item;
		this.count++;
	}

	static LetterTile2Iterator emptySlot;

	public final LetterTile2Iterator pop()
	{
		if (this.count > 0)
		{
			this.count--;
			final LetterTile2Iterator item = this.items[this.count];
			// The popped slot is reset to emptySlot so the pool no longer references the item.
			this.items[this.count] = emptySlot;
			return item;
		}
		return null;
	}

	public final LetterTile2IteratorPool self()
	{
		return this;
	}
}
