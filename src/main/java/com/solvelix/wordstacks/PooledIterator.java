/*
 * Follows a linked chain of Token through getNext, returning each Token itself until the link is
 * null. Instances come from a static pool through acquire, and obtain sets the start token and
 * calls schedule. execute clears the token and pushes the iterator back into the pool.
 */
package com.solvelix.wordstacks;

// PoolableBase
class PooledIterator extends PoolableBase
{
	static PooledIteratorStack pool;
	Token source;

	public static PooledIterator obtain(Token p_source)
	{
		PooledIterator result = acquire();
		result.source = p_source;
		result.schedule();
		return result;
	}
	PooledIterator()
	{
		source = null;
	}
	public static PooledIterator acquire()
	{
		if (pool.isEmpty())
		{
			PooledIterator p = new PooledIterator();
			return p.init();
		}

		return pool.pop();
	}

	public final PooledIterator init()
	{
		super.self();
		return this;
	}

	@Override
	public final int execute()
	{
		source = null;
		pool.push(this);
		return 0;
	}

	public final boolean hasNext()
	{
		return source != null;
	}
	public final Token next()
	{
		Token node = source;
		// The cursor moves on before the current token is returned, so hasNext is false right
		// after the last token.
		source = source.getNext();
		return node;
	}
}
