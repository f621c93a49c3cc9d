/*
 * Job-based cursor over a PooledPointList. wrap fetches an instance from the static pool, or
 * creates one, sets it to index 0 and enqueues it. Running the job pushes the instance back into
 * the pool.
 */
package com.solvelix.wordstacks;

class PointIterator extends Job
{
	PooledPointList source = null;
	int index = 0;

	public final PointIterator reset()
	{
		super.init();
		return this;
	}

	public static PointIterator obtain()
	{
		PointIterator ret;

		if (pool.isEmpty())
		{
			ret = new PointIterator().reset();
		}
		else
		{
			// A recycled instance skips reset, so only new ones call init.
			ret = pool.pop();
		}
		return ret;
	}

	public static PointIterator wrap(final PooledPointList source)
	{
		final PointIterator ret = obtain();
		ret.source = source;
		ret.index = 0;
		ret.enqueue();
		return ret;
	}

	public boolean hasNext()
	{
		return this.index < this.source.size();
	}

	/**
	 * Advances before reading, so it returns the element at the old index. It does not check
	 * bounds.
	 */
	public PooledPoint next()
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

	static PointIteratorStack pool;
}
