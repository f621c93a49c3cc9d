/*
 * Follows a chain of TreeNode19 nodes through successor(), returning each node's ExpiringItem
 * until successor gives null. Instances come from a static pool by way of acquire, and obtain sets
 * the start node and calls schedule. execute clears the node and pushes the iterator back into the
 * pool.
 */
package com.solvelix.wordstacks;

// PoolableBase
class ExpiringItemNodeIterator extends PoolableBase
{
	static ExpiringItemNodeIteratorStack pool;
	TreeNode19 source;

	public static ExpiringItemNodeIterator obtain(TreeNode19 p_source)
	{
		ExpiringItemNodeIterator result = acquire();
		result.source = p_source;
		result.schedule();
		return result;
	}

	ExpiringItemNodeIterator()
	{
		source = null;
	}

	public static ExpiringItemNodeIterator acquire()
	{
		if (pool.isEmpty())
		{
			ExpiringItemNodeIterator p = new ExpiringItemNodeIterator();
			return p.init();
		}

		return pool.pop();
	}

	@Override
	public final int execute()
	{
		source = null;
		pool.push(this);
		return 0;
	}

	public final ExpiringItemNodeIterator init()
	{
		super.self();
		return this;
	}

	public final boolean hasNext()
	{
		return source != null;
	}

	public final ExpiringItem next()
	{
		TreeNode19 node = source;
		// The cursor moves on before the value is returned, so hasNext turns false right after the
		// last node. Calling next while hasNext is false dereferences null.
		source = node.successor();
		return node.value;
	}
}
