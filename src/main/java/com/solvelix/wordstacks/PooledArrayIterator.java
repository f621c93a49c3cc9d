/*
 * Reuses iterators over an ActionQueue3's items from a shared stack. obtain walks from the last
 * item down to the first, so count 3 yields slots 2, 1 and 0. execute drops the source and returns
 * the iterator to the pool.
 */
package com.solvelix.wordstacks;

class PooledArrayIterator extends ArrayIteratorBase
{
	static PooledArrayIteratorStack pool;

	public static PooledArrayIterator obtain(ActionQueue3 source)
	{
		PooledArrayIterator iterator = acquire();
		iterator.source = source;
		iterator.top = iterator.source.count;
		iterator.schedule();
		return iterator;
	}

	public static PooledArrayIterator acquire()
	{
		return pool.isEmpty() ? (new PooledArrayIterator()).initIterator() : pool.pop();
	}

	@Override
	public int execute()
	{
		source = null;
		pool.push(this);
		return 0;
	}

	@Override
	public boolean hasNext()
	{
		return top > 0;
	}

	@Override
	public DefaultUpdater next()
	{
		--top;
		return source.items[top];
	}

	public PooledArrayIterator initIterator()
	{
		super.init();
		return this;
	}
}
