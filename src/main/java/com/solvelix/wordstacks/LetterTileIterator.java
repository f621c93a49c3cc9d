/*
 * Pooled cursor over a ChoiceList that is also a Job. wrap borrows an instance from the static
 * pool, or builds one, starts it at index 0 and enqueues it. run later hands the instance back to
 * that pool.
 */
package com.solvelix.wordstacks;

class LetterTileIterator extends Job
{
	ChoiceList source = null;
	int index = 0;

	public final LetterTileIterator reset()
	{
		super.init();
		return this;
	}

	public static LetterTileIterator obtain()
	{
		LetterTileIterator ret;

		if (pool.isEmpty())
		{
			ret = new LetterTileIterator().reset();
		}
		else
		{
			// Reused instances do not go through reset or init again.
			ret = pool.pop();
		}
		return ret;
	}

	public static LetterTileIterator wrap(final ChoiceList source)
	{
		final LetterTileIterator ret = obtain();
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
	 * next steps past the end of the list unless hasNext returned true just before.
	 */
	public LetterTile next()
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

	static LetterTileIteratorPool pool;
}
