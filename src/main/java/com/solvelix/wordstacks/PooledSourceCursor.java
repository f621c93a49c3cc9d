package com.solvelix.wordstacks;

/**
 * Forward cursor over a LevelRuleList's items, reused through the shared pool; execute drops the list
 * reference and hands the cursor back.
 */
class PooledSourceCursor extends PoolableBase {
	LevelRuleList source = null;
	int index = 0;

	public static PooledSourceCursor obtain(LevelRuleList levelList) {
		PooledSourceCursor cursor = acquire();
		cursor.source = levelList;
		cursor.index = 0;
		cursor.schedule();
		return cursor;
	}

	public static PooledSourceCursor acquire() {
		return pool.isEmpty() ? new PooledSourceCursor().init() : pool.acquire();
	}

	@Override
	public int execute() {
		source = null;
		pool.release(this);
		return 0;
	}

	public final PooledSourceCursor init() {
		super.self();
		return this;
	}

	public boolean hasNext() {
		return index < source.size();
	}

	public LevelRule next() {
		return source.items[index++];
	}

	static SourceCursorPool pool;
}
