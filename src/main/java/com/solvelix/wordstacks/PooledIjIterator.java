package com.solvelix.wordstacks;

/**
 * Pooled forward cursor over a RewardInfoList. obtain() takes one from the pool, starts it at 0 and
 * schedules it; execute() drops the list and returns it to the pool.
 */
class PooledIjIterator extends PoolableBase {

	RewardInfoList source = null;
	int index = 0;

	static PooledIjIteratorStack pool;

	public final PooledIjIterator init() {
		super.self();
		return this;
	}

	public static PooledIjIterator acquire() {
		if (PooledIjIterator.pool.isEmpty()) {
			return new PooledIjIterator().init();
		}
		return PooledIjIterator.pool.pop();
	}

	public static PooledIjIterator obtain(RewardInfoList source) {
		PooledIjIterator x = PooledIjIterator.acquire();
		x.source = source;
		x.index = 0;
		x.schedule();
		return x;
	}

	@Override
	public int execute() {
		this.source = null;
		PooledIjIterator.pool.push(this);
		return 0;
	}

	public boolean hasNext() {
		// Re-reads the size each call, so items added during the loop are included.
		return this.index < this.source.size();
	}

	public RewardInfo next() {
		return this.source.items[this.index++];
	}
}
