package com.solvelix.wordstacks;

/**
 * Pooled forward cursor over a ActionQueue3. obtain() takes one from the pool, starts it at 0 and
 * schedules it; execute() drops the list and returns it to the pool.
 */
class ArrayIteratorBase extends PoolableBase {

	ActionQueue3 source = null;
	int top = 0;

	static ArrayIteratorBaseStack pool;

	public final ArrayIteratorBase init() {
		super.self();
		return this;
	}

	public static ArrayIteratorBase acquire() {
		if (ArrayIteratorBase.pool.isEmpty()) {
			return new ArrayIteratorBase().init();
		}
		return ArrayIteratorBase.pool.pop();
	}

	public static ArrayIteratorBase obtain(ActionQueue3 source) {
		ArrayIteratorBase x = ArrayIteratorBase.acquire();
		x.source = source;
		x.top = 0;
		x.schedule();
		return x;
	}

	@Override
	public int execute() {
		this.source = null;
		ArrayIteratorBase.pool.push(this);
		return 0;
	}

	public boolean hasNext() {
		// Re-reads the size each call, so items added during the loop are included.
		return this.top < this.source.size();
	}

	public DefaultUpdater next() {
		return this.source.items[this.top++];
	}
}
