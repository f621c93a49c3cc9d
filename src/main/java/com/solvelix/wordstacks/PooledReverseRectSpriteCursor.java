package com.solvelix.wordstacks;

/**
 * Iterates a RectSpriteList from its last item to its first, with instances recycled through the
 * shared pool. obtain sets index to the list's count and calls schedule; execute drops the list
 * and releases the cursor.
 */
class PooledReverseRectSpriteCursor extends PooledRectSpriteIterator {

	public static PooledReverseRectSpriteCursor obtain(RectSpriteList source) {
		PooledReverseRectSpriteCursor cursor = acquire();
		cursor.source = source;
		cursor.index = source.count;
		cursor.schedule();
		return cursor;
	}

	public static PooledReverseRectSpriteCursor acquire() {
		return pool.isEmpty() ? new PooledReverseRectSpriteCursor().initCursor() : pool.acquire();
	}

	@Override
	public final int execute() {
		// The list reference is dropped before release, so a pooled cursor does not keep the list
		// reachable.
		source = null;
		pool.release(this);
		return 0;
	}

	@Override
	public final boolean hasNext() {
		return index > 0;
	}

	@Override
	public final RectSprite next() {
		// Pre-decrement: with count 3 this returns items 2, 1, 0, after which hasNext is false.
		return source.items[--index];
	}

	public final PooledReverseRectSpriteCursor initCursor() {
		super.init();
		return this;
	}

	static RectSpriteCursorPool pool;
}
