package com.solvelix.wordstacks;

class TokenStack
{
	Token[] items;
	int count;
	static int initialized;
	TokenStack(){items = new Token[0]; count = 0;}
	public final TokenStack asSelf()
	{
		return this;
	}

	public final int size()
	{
		return count;
	}

	/**
	 * initialized is static, so only the first call across all instances gets PooledTokenIterator;
	 * every later call gets TokenIteratorBase.
	 */
	public final TokenIteratorBase obtainIterator()
	{
		TokenIteratorBase iterator = initialized != 0 ? TokenIteratorBase.obtain(this) : PooledTokenIterator.obtainFor(this);
		initialized = 1;
		return iterator;
	}

	public final void push(Token item)
	{
		if (count==Utils.arrayLength(items))
		{
			items = (Token[])Utils.resizeArray(items, 2*count + 10, Token.class);
		}
		items[count] = item;
		count++;
	}
}
