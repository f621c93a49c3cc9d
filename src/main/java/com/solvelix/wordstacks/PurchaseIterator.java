package com.solvelix.wordstacks;

/**
 * Pooled forward cursor over a PurchaseList. obtain() takes one from the pool, starts it at 0 and
 * schedules it; execute() drops the list and returns it to the pool.
 */
class PurchaseIterator extends PoolableBase {

	PurchaseList source = null;
	int index = 0;

	static PurchaseIteratorPool pool;

	public final PurchaseIterator init() {
		super.self();
		return this;
	}

	public static PurchaseIterator acquire() {
		if (PurchaseIterator.pool.isEmpty()) {
			return new PurchaseIterator().init();
		}
		return PurchaseIterator.pool.pop();
	}

	public static PurchaseIterator obtain(PurchaseList source) {
		PurchaseIterator x = PurchaseIterator.acquire();
		x.source = source;
		x.index = 0;
		x.schedule();
		return x;
	}

	@Override
	public int execute() {
		this.source = null;
		PurchaseIterator.pool.push(this);
		return 0;
	}

	public boolean hasNext() {
		// Re-reads the size each call, so items added during the loop are included.
		return this.index < this.source.size();
	}

	public LevelProgress next() {
		return this.source.items[this.index++];
	}
}
