package com.solvelix.wordstacks;

/**
 * Pooled forward cursor over a PurchaseInfoList. obtain() takes one from the pool, starts it at 0 and
 * schedules it; execute() drops the list and returns it to the pool.
 */
class PooledPurchaseInfoIterator extends PoolableBase {

	PurchaseInfoList source = null;
	int index = 0;

	static PooledPurchaseInfoIteratorStack pool;

	public final PooledPurchaseInfoIterator init() {
		super.self();
		return this;
	}

	public static PooledPurchaseInfoIterator acquire() {
		if (PooledPurchaseInfoIterator.pool.isEmpty()) {
			return new PooledPurchaseInfoIterator().init();
		}
		return PooledPurchaseInfoIterator.pool.pop();
	}

	public static PooledPurchaseInfoIterator obtain(PurchaseInfoList source) {
		PooledPurchaseInfoIterator x = PooledPurchaseInfoIterator.acquire();
		x.source = source;
		x.index = 0;
		x.schedule();
		return x;
	}

	@Override
	public int execute() {
		this.source = null;
		PooledPurchaseInfoIterator.pool.push(this);
		return 0;
	}

	public boolean hasNext() {
		// Re-reads the size each call, so items added during the loop are included.
		return this.index < this.source.count;
	}

	public PurchaseInfo next() {
		return this.source.items[this.index++];
	}
}
