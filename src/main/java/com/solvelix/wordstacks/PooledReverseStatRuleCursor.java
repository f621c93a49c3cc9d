package com.solvelix.wordstacks;

/**
 * Iterates a StatRuleList from its last item to its first and recycles instances through the
 * shared pool; obtain starts index at count and calls schedule, and execute drops the list and
 * releases the cursor.
 */
class PooledReverseStatRuleCursor extends Item {

	public static PooledReverseStatRuleCursor obtain(StatRuleList source) {
		PooledReverseStatRuleCursor cursor = acquire();
		cursor.list = source;
		cursor.index = source.count;
		cursor.schedule();
		return cursor;
	}

	public static PooledReverseStatRuleCursor acquire() {
		return pool.isEmpty() ? new PooledReverseStatRuleCursor().initCursor() : pool.acquire();
	}

	@Override
	public final int execute() {
		list = null;
		pool.release(this);
		return 0;
	}

	@Override
	public final boolean hasNext() {
		return index > 0;
	}

	@Override
	public final StatRule next() {
		// Pre-decrement: count 2 yields items 1 then 0.
		return list.items[--index];
	}

	public final PooledReverseStatRuleCursor initCursor() {
		super.init();
		return this;
	}

	static StatRuleCursorPool pool;
}
