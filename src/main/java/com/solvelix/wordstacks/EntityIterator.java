/*
 * Cursor over a DialogList that doubles as a Job. wrap takes an instance from the static pool, or
 * builds one, resets it to index 0 of the list and enqueues it. When the job runs, the instance
 * returns itself to the pool.
 */
package com.solvelix.wordstacks;

class EntityIterator extends Job
{
	DialogList source = null;
	int index = 0;

	public final EntityIterator reset()
	{
		super.init();
		return this;
	}

	public static EntityIterator obtain()
	{
		EntityIterator ret;

		if (pool.isEmpty())
		{
			ret = new EntityIterator().reset();
		}
		else
		{
			// Reused instances skip reset, so only new ones go through init.
			ret = pool.pop();
		}
		return ret;
	}

	public static EntityIterator wrap(final DialogList source)
	{
		final EntityIterator ret = obtain();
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
	 * There is no bounds check, so call this only after hasNext is true.
	 */
	public Dialog next()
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

	static EntityIteratorStack pool;
}
