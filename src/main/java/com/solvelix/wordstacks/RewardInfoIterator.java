package com.solvelix.wordstacks;

/**
 * Pooled forward cursor over a RewardInfoList. obtain() takes one from the pool, starts it at 0 and
 * schedules it; execute() drops the list and returns it to the pool.
 */
class RewardInfoIterator extends PoolableBase {

	RewardInfoList source = null;
	int index = 0;

	static RewardInfoIteratorStack pool;

	public final RewardInfoIterator init() {
		super.self();
		return this;
	}

	public static RewardInfoIterator acquire() {
		if (RewardInfoIterator.pool.isEmpty()) {
			return new RewardInfoIterator().init();
		}
		return RewardInfoIterator.pool.pop();
	}

	public static RewardInfoIterator obtain(RewardInfoList source) {
		RewardInfoIterator x = RewardInfoIterator.acquire();
		x.source = source;
		x.index = 0;
		x.schedule();
		return x;
	}

	@Override
	public int execute() {
		this.source = null;
		RewardInfoIterator.pool.push(this);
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
