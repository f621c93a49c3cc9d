package com.solvelix.wordstacks;

class TextViewIterator extends Job
{
	TokenList2 source = null;
	int index = 0;

	public final TextViewIterator reset()
	{
		super.self();
		return this;
	}

	public static TextViewIterator obtain()
	{
		TextViewIterator ret;

		if (pool.isEmpty())
		{
			ret = new TextViewIterator().reset();
		}
		else
		{
			ret = pool.pop();
		}
		return ret;
	}

	public static TextViewIterator wrap(final TokenList2 source)
	{
		final TextViewIterator ret = obtain();
		ret.source = source;
		// The index is reset because obtain may return a pooled iterator left at its old position.
		ret.index = 0;
		ret.enqueue();
		return ret;
	}

	public boolean hasNext()
	{
		return this.index < this.source.size();
	}

	public TextView2 next()
	{
		this.index++;
		return this.source.items[this.index - 1];
	}

	@Override
	public int run()
	{
		// Back in the pool after run, this instance may be handed out again by obtain.
		pool.push(this);
		return 0;
	}

	static StepStack pool;
}
