package com.solvelix.wordstacks;

/**
 * Pooled forward cursor over a WidgetList. obtain() takes one from the pool, starts it at 0 and
 * schedules it; execute() drops the list and returns it to the pool.
 */
class PooledBase extends PoolableBase {

	WidgetList source = null;
	int index = 0;

	static PooledBaseStack pool;

	public final PooledBase init() {
		super.self();
		return this;
	}

	public static PooledBase acquire() {
		if (PooledBase.pool.isEmpty()) {
			return new PooledBase().init();
		}
		return PooledBase.pool.pop();
	}

	public static PooledBase obtain(WidgetList source) {
		PooledBase x = PooledBase.acquire();
		x.source = source;
		x.index = 0;
		x.schedule();
		return x;
	}

	@Override
	public int execute() {
		this.source = null;
		PooledBase.pool.push(this);
		return 0;
	}

	public boolean hasNext() {
		// Re-reads the size each call, so items added during the loop are included.
		return this.index < this.source.size();
	}

	public Widget next() {
		return this.source.items[this.index++];
	}
}
