package com.solvelix.wordstacks;

/**
 * Pooled forward cursor over an ItemList4. obtain() takes one from the pool, starts it at 0 and
 * schedules it; execute() drops the list and returns it to the pool.
 */
class PooledBase2 extends PoolableBase {

	ItemList4 source = null;
	int index = 0;

	static PooledBase2Stack pool;

	public final PooledBase2 init() {
		super.self();
		return this;
	}

	public static PooledBase2 acquire() {
		if (PooledBase2.pool.isEmpty()) {
			return new PooledBase2().init();
		}
		return PooledBase2.pool.pop();
	}

	public static PooledBase2 obtain(ItemList4 source) {
		PooledBase2 x = PooledBase2.acquire();
		x.source = source;
		x.index = 0;
		x.schedule();
		return x;
	}

	@Override
	public int execute() {
		this.source = null;
		PooledBase2.pool.push(this);
		return 0;
	}

	public boolean hasMore() {
		// Re-reads the size each call, so items added during the loop are included.
		return this.index < this.source.size();
	}

	public ColorTintNode next() {
		return this.source.items[this.index++];
	}
}
