/*
 * Recyclable TimerList whose timers are kept unordered. obtain reuses an instance from a static
 * pool or builds and inits a new one. release removes and frees every timer, creates the pool if
 * needed, then pushes itself back. removeByKind frees only the timers of a given type.
 */
package com.solvelix.wordstacks;

// PoolableBase
class PooledEntity extends TimerList
{
	static PooledEntityStack pool;

	public static PooledEntity obtain()
	{
		PooledEntity e;
		// pool stays null until the first release, so both a null pool and an empty one lead to a
		// new instance.
		if (pool == null || !pool.hasItems())
		{
			e = new PooledEntity();
			e.init();
		}
		else
		{
			e = pool.pop();
		}

		return e;
	}

	public final PooledEntity init()
	{
		super.self();
		setUnordered(true);
		return this;
	}

	public final int release()
	{
		while (isNotEmpty())
		{
			// The list is drained from the end, and each removed timer is freed before this entity
			// goes back to the pool.
			removeLast().free();
		}

		if (pool == null)
		{
			PooledEntityStack cache = new PooledEntityStack();
			cache.getSelf();
			pool = cache;
		}
		pool.push(this);
		return 0;
	}

	// Removes and frees every timer of the given kind.
	public final int removeByKind(int kind)
	{
		// Walking backwards means remove(i) only shifts items already visited, so no match is
		// skipped.
		for (int i=size()-1; i >= 0; i--)
		{
			Timer timer = get(i);
			if (timer.type == kind)
			{
				remove(i);
				timer.free();
			}
		}
		return 0;
	}
}
