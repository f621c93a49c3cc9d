/*
 * Array-backed LIFO store of PooledLetterTile2Iterator objects. count marks the top, pop returns
 * null once count is zero, and the array never shrinks.
 */
package com.solvelix.wordstacks;

/**
 * Stack of PooledLetterTile2Iterator. Duplicates are allowed, so an item pushed twice is popped twice.
 */
class PooledLetterTile2IteratorPool
{
	PooledLetterTile2Iterator[] items = new PooledLetterTile2Iterator[0];
	int count = 0;

	public final boolean isEmpty()
	{
		return this.count == 0;
	}

	public final void push(final PooledLetterTile2Iterator item)
	{
		if (this.count == Utils.arrayLength(this.items))
		{
			// When every slot is used, capacity becomes count*2+10, so 0 grows to 10 and 10 to 30,
			// leaving room at index count.
			this.items = Utils.resizeArray(this.items, this.count * 2 + 10, PooledLetterTile2Iterator.class);
		}
		this.items[this.count] = item;
		this.count++;
	}

	static PooledLetterTile2Iterator emptySlot;

	public final PooledLetterTile2Iterator pop()
	{
		if (this.count > 0)
		{
			this.count--;
			final PooledLetterTile2Iterator item = this.items[this.count];
			// The popped slot is reset to emptySlot so the pool no longer refers to that iterator.
			this.items[this.count] = emptySlot;
			return item;
		}
		return null;
	}

	public final PooledLetterTile2IteratorPool self()
	{
		return this;
	}
}
