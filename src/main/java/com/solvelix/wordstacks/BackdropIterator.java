/*
 * Walks a BackdropList by index and returns its RectSprite items in order, using instances
 * recycled through a static pool. obtain takes an iterator from acquire, points it at the list,
 * resets index to 0 and calls schedule. execute drops the list and pushes the iterator back into
 * the pool, so pool must be assigned before the first acquire.
 */
package com.solvelix.wordstacks;

class BackdropIterator extends PoolableBase
{
	static BackdropIteratorStack pool;

	public static BackdropIterator obtain(BackdropList d)
	{
		final BackdropIterator o = acquire();
		o.source = d;
		o.index = 0;
		o.schedule();
		return o;
	}

	BackdropList source;
	int index;
	BackdropIterator()
	{
		source = null;
		index = 0;
	}

	public static BackdropIterator acquire()
	{
		BackdropIterator result;
		if (pool.isEmpty())
		{
			result = new BackdropIterator();
			result.init();
		}
		else
		{
			result = pool.pop();
		}
		return result;
	}

	@Override
	public int execute()
	{
		// Clearing source keeps a pooled iterator from holding on to the list; index is reset by
		// obtain, not here.
		source = null;
		pool.push(this);
		return 0;
	}

	public final BackdropIterator init()
	{
		super.self();
		return this;
	}

	public boolean hasNext()
	{
		return index < source.getCount();
	}

	public RectSprite next()
	{
		return source.items[index++];
	}
}
