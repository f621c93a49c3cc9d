package com.solvelix.wordstacks;

/**
 * Pooled forward cursor over a DialogListenerList. obtain() takes one from the pool, starts it at 0 and
 * schedules it; execute() drops the list and returns it to the pool.
 */
class PooledIteratorBase extends PoolableBase {

	DialogListenerList source = null;
	int index = 0;

	static PooledIteratorBaseStack pool;

	public final PooledIteratorBase initBase() {
		super.self();
		return this;
	}

	public static PooledIteratorBase acquire() {
		if (PooledIteratorBase.pool.isEmpty()) {
			return new PooledIteratorBase().initBase();
		}
		return PooledIteratorBase.pool.pop();
	}

	public static PooledIteratorBase obtain(DialogListenerList source) {
		PooledIteratorBase x = PooledIteratorBase.acquire();
		x.source = source;
		x.index = 0;
		x.schedule();
		return x;
	}

	@Override
	public int execute() {
		this.source = null;
		PooledIteratorBase.pool.push(this);
		return 0;
	}

	public boolean hasNext() {
		// Re-reads the size each call, so items added during the loop are included.
		return this.index < this.source.size();
	}

	public DialogListener next() {
		return this.source.items[this.index++];
	}
}
