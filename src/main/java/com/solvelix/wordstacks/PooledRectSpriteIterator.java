package com.solvelix.wordstacks;

/**
 * Pooled forward cursor over a RectSpriteList. obtain() takes one from the pool, starts it at 0 and
 * schedules it; execute() drops the list and returns it to the pool.
 */
class PooledRectSpriteIterator extends PoolableBase {

	RectSpriteList source = null;
	int index = 0;

	static PooledRectSpriteIteratorStack pool;

	public final PooledRectSpriteIterator init() {
		super.self();
		return this;
	}

	public static PooledRectSpriteIterator acquire() {
		if (PooledRectSpriteIterator.pool.isEmpty()) {
			return new PooledRectSpriteIterator().init();
		}
		return PooledRectSpriteIterator.pool.pop();
	}

	public static PooledRectSpriteIterator obtain(RectSpriteList source) {
		PooledRectSpriteIterator x = PooledRectSpriteIterator.acquire();
		x.source = source;
		x.index = 0;
		x.schedule();
		return x;
	}

	@Override
	public int execute() {
		this.source = null;
		PooledRectSpriteIterator.pool.push(this);
		return 0;
	}

	public boolean hasNext() {
		// Re-reads the size each call, so items added during the loop are included.
		return this.index < this.source.size();
	}

	public RectSprite next() {
		return this.source.items[this.index++];
	}
}
