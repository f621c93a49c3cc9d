/*
 * Walks a WidgetList from its last Widget back to its first, using the source and index fields of
 * PooledBase. Instances come from a static pool through acquire, and obtain sets the list, starts
 * index at the list's count and calls schedule. execute drops the list and pushes the iterator
 * back.
 */
package com.solvelix.wordstacks;

// PoolableBase
class ReverseWidgetIterator extends PooledBase
{
	static ReverseWidgetIteratorStack pool;

	public static ReverseWidgetIterator obtain(WidgetList list)
	{

		ReverseWidgetIterator result = acquire();
		result.source = list;
		// For count 2, next returns items[1] and then items[0], and after that hasNext is false.
		result.index = list.count;
		result.schedule();
		return result;
	}
	public static ReverseWidgetIterator acquire()
	{
		if (pool.isEmpty())
		{
			ReverseWidgetIterator p = new ReverseWidgetIterator();
			return p.initIterator();
		}

		return pool.pop();
	}

	public final ReverseWidgetIterator initIterator()
	{
		super.init();
		return this;
	}

	@Override
	public final int execute()
	{
		source = null;
		pool.push(this);
		return 0;
	}

	@Override
	public final boolean hasNext()
	{
		return index > 0;
	}

	@Override
	public final Widget next()
	{
		return source.items[--index];
	}
}
