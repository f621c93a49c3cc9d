/*
 * Cursor over a TileList that also acts as a Job. wrap takes an instance from the static pool, or
 * builds one, sets index 0 and enqueues it. run pushes the instance back into the pool.
 */
package com.solvelix.wordstacks;

class TileIterator extends Job
{
	TileList source = null;
	int index = 0;

	public final TileIterator reset()
	{
		super.init();
		return this;
	}

	public static TileIterator obtain()
	{
		TileIterator ret;

		if (pool.isEmpty())
		{
			ret = new TileIterator().reset();
		}
		else
		{
			// Popped instances are reused without calling reset again.
			ret = pool.pop();
		}
		return ret;
	}

	public static TileIterator wrap(final TileList source)
	{
		final TileIterator ret = obtain();
		ret.source = source;
		ret.index = 0;
		ret.enqueue();
		return ret;
	}

	public boolean hasNext()
	{
		// The bound comes from getSize, not from the backing array's length.
		return this.index < this.source.getSize();
	}

	public Tile next()
	{
		this.index++;
		return this.source.items[this.index - 1];
	}

	@Override
	public int run()
	{
		pool.push(this);
		return 0;
	}

	static CardStack pool;
}
