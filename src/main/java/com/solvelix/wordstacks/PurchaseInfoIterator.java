/*
 * Walks a PurchaseInfoList by index and returns its items in order, using instances recycled
 * through a static pool. obtain takes an iterator from acquire, sets the list, resets index to 0
 * and calls schedule. execute drops the list and pushes the iterator back, so pool must exist
 * before the first acquire.
 */
package com.solvelix.wordstacks;

class PurchaseInfoIterator extends PoolableBase
{
	static PurchaseInfoIteratorStack pool;

	public static PurchaseInfoIterator obtain(PurchaseInfoList list)
	{
		final PurchaseInfoIterator o = acquire();
		o.source = list;
		o.index = 0;
		o.schedule();
		return o;
	}

	PurchaseInfoList source;
	int index;
	PurchaseInfoIterator()
	{
		source = null;
		index = 0;
	}

	public static PurchaseInfoIterator acquire()
	{
		PurchaseInfoIterator result;
		if (pool.isEmpty())
		{
			result = new PurchaseInfoIterator();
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
		// Clearing source keeps the pooled iterator from holding on to the list; index is reset by
		// obtain.
		source = null;
		pool.push(this);
		return 0;
	}

	public final PurchaseInfoIterator init()
	{
		super.self();
		return this;
	}

	public boolean hasNext()
	{
		// The count is read on every call, so items added while iterating are still reached.
		return index < source.getCount();
	}

	public PurchaseInfo next()
	{
		return source.items[index++];
	}
}
