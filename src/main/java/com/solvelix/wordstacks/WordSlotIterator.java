/*
 * Job-based iterator over a WordSlotList. wrap takes a pooled or new instance, points it at the
 * list from index 0 and enqueues it. Running the job returns the instance to the static pool.
 */
package com.solvelix.wordstacks;

class WordSlotIterator extends Job
{
	WordSlotList source = null;
	int index = 0;

	public final WordSlotIterator reset()
	{
		super.init();
		return this;
	}

	public static WordSlotIterator obtain()
	{
		WordSlotIterator ret;

		if (pool.isEmpty())
		{
			ret = new WordSlotIterator().reset();
		}
		else
		{
			// Instances taken from the pool skip reset and init.
			ret = pool.pop();
		}
		return ret;
	}

	public static WordSlotIterator wrap(final WordSlotList source)
	{
		final WordSlotIterator ret = obtain();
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
	 * The index is bumped first and the element at the previous index is returned, with no bounds
	 * check.
	 */
	public WordSlot next()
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

	static WordSlotIteratorStack pool;
}
