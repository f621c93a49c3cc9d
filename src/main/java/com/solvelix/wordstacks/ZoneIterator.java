/*
 * Iterates the TileList entries of a TileListList and doubles as a Job. wrap takes a pooled or new
 * instance, starts it at index 0 and enqueues it. run pushes the instance back into the static
 * pool.
 */
package com.solvelix.wordstacks;

class ZoneIterator extends Job
{
	TileListList source = null;
	int index = 0;

	public final ZoneIterator reset()
	{
		super.init();
		return this;
	}

	public static ZoneIterator obtain()
	{
		ZoneIterator ret;

		if (pool.isEmpty())
		{
			ret = new ZoneIterator().reset();
		}
		else
		{
			// A recycled instance is not passed through reset.
			ret = pool.pop();
		}
		return ret;
	}

	public static ZoneIterator wrap(final TileListList source)
	{
		final ZoneIterator ret = obtain();
		ret.source = source;
		ret.index = 0;
		ret.enqueue();
		return ret;
	}

	public boolean hasNext()
	{
		return this.index < this.source.getSize();
	}

	/**
	 * Returns the element at the old index and needs hasNext to have returned true.
	 */
	public TileList next()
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

	static EntryStack pool;
}
