/*
 * Walks an ItemList4 from its last ColorTintNode back to its first, using the source and index
 * fields of PooledBase2. Instances come from a static pool through acquire, and obtain sets the
 * list, starts index at the list's count and calls schedule. execute drops the list and pushes the
 * iterator back into the pool.
 */
package com.solvelix.wordstacks;

// PoolableBase
class ReverseColorTintNodeIterator extends PooledBase2
{
	static ReverseColorTintNodeIteratorStack pool;

	public static ReverseColorTintNodeIterator obtain(ItemList4 list)
	{
		ReverseColorTintNodeIterator result = acquire();
		result.source = list;
		// Starting at count and decrementing before each read gives the indexes count-1 down to 0;
		// for count 3 that is 2, 1, 0, then hasMore is false.
		result.index = list.count;
		result.schedule();
		return result;
	}

	public static ReverseColorTintNodeIterator acquire()
	{
		ReverseColorTintNodeIterator pooledObject;
		if (pool.isEmpty())
		{
			pooledObject = new ReverseColorTintNodeIterator();
			pooledObject.initIterator();
		}
		else
		{
			pooledObject = pool.pop();
		}

		return pooledObject;
	}

	@Override
	public final int execute()
	{
		// Only source is cleared; index is set again by the next obtain.
		source = null;
		pool.push(this);
		return 0;
	}

	public final ReverseColorTintNodeIterator initIterator()
	{
		super.init();
		return this;
	}

	@Override
	public final boolean hasMore()
	{
		return index > 0;
	}

	@Override
	public final ColorTintNode next()
	{
		return source.items[--index];
	}
}
