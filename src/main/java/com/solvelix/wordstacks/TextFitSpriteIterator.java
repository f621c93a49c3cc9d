/*
 * Pooled cursor over a TokenList2 that is also a Job. wrap takes an instance from the static pool,
 * or builds one, points it at the list from index 0 and enqueues it. Running the job puts the
 * instance back in the pool.
 */
package com.solvelix.wordstacks;

class TextFitSpriteIterator extends Job
{
	TokenList2 source = null;
	int index = 0;

	public final TextFitSpriteIterator reset()
	{
		super.init();
		return this;
	}

	public static TextFitSpriteIterator obtain()
	{
		TextFitSpriteIterator ret;

		if (pool.isEmpty())
		{
			ret = new TextFitSpriteIterator().reset();
		}
		else
		{
			// Reused instances skip reset, so only new ones run init.
			ret = pool.pop();
		}
		return ret;
	}

	public static TextFitSpriteIterator wrap(final TokenList2 source)
	{
		final TextFitSpriteIterator ret = obtain();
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
	 * This reads items directly after advancing, so it depends on hasNext having been checked
	 * first.
	 */
	public TextFitSprite next()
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

	static TextFitSpriteIteratorStack pool;
}
