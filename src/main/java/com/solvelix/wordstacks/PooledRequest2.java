/*
 * Pooled holder for a Request2. obtain takes an instance from the static Pool2, stores the request
 * and calls schedule. getResponse wraps the request's data in a new PooledItem2. execute clears
 * the request and returns the holder to the pool, so getResponse must come before it.
 */
package com.solvelix.wordstacks;

// PoolableBase
class PooledRequest2 extends PoolableBase
{
	static Pool2 pool;
	Request2 request;

	public static PooledRequest2 obtain(Request2 p_request)
	{
		PooledRequest2 result = acquire();
		result.request = p_request;
		result.schedule();
		return result;
	}
	PooledRequest2()
	{
		request = null;
	}
	public static PooledRequest2 acquire()
	{
		if (pool.isEmpty())
		{
			PooledRequest2 p = new PooledRequest2();
			return p.init();
		}

		return pool.pop();
	}

	public final PooledRequest2 init()
	{
		super.self();
		return this;
	}

	@Override
	public final int execute()
	{
		request = null;
		pool.push(this);
		return 0;
	}

	public final PooledItem2 getResponse()
	{
		// Each call obtains a separate PooledItem2 from the request's current data.
		return PooledItem2.obtain(request.getData());
	}
}
