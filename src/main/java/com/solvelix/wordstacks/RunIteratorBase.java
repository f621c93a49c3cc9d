package com.solvelix.wordstacks;

/**
 * Pooled forward cursor over a InventoryItemList. obtain() takes one from the pool, starts it at 0 and
 * schedules it; execute() drops the list and returns it to the pool.
 */
class RunIteratorBase extends PoolableBase {

	InventoryItemList source = null;
	int index = 0;

	static RunIteratorBaseStack pool;

	public final RunIteratorBase reset() {
		super.self();
		return this;
	}

	public static RunIteratorBase acquire() {
		if (RunIteratorBase.pool.isEmpty()) {
			return new RunIteratorBase().reset();
		}
		return RunIteratorBase.pool.pop();
	}

	public static RunIteratorBase obtain(InventoryItemList source) {
		RunIteratorBase x = RunIteratorBase.acquire();
		x.source = source;
		x.index = 0;
		x.schedule();
		return x;
	}

	@Override
	public int execute() {
		this.source = null;
		RunIteratorBase.pool.push(this);
		return 0;
	}

	public boolean hasMore() {
		// Re-reads the size each call, so items added during the loop are included.
		return this.index < this.source.size();
	}

	public InventoryItem next() {
		return this.source.items[this.index++];
	}
}
