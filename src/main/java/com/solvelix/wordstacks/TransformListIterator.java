package com.solvelix.wordstacks;

/**
 * Pooled forward cursor over a TransformStack. obtain() takes one from the pool, starts it at 0 and
 * schedules it; execute() drops the list and returns it to the pool.
 */
class TransformListIterator extends PoolableBase {

	TransformStack source = null;
	int index = 0;

	static TransformListIteratorStack pool;

	public final TransformListIterator init() {
		super.self();
		return this;
	}

	public static TransformListIterator acquire() {
		if (TransformListIterator.pool.isEmpty()) {
			return new TransformListIterator().init();
		}
		return TransformListIterator.pool.pop();
	}

	public static TransformListIterator obtain(TransformStack source) {
		TransformListIterator x = TransformListIterator.acquire();
		x.source = source;
		x.index = 0;
		x.schedule();
		return x;
	}

	@Override
	public int execute() {
		this.source = null;
		TransformListIterator.pool.push(this);
		return 0;
	}

	public boolean hasNext() {
		// Re-reads the size each call, so items added during the loop are included.
		return this.index < this.source.size();
	}

	public Transform next() {
		return this.source.items[this.index++];
	}
}
