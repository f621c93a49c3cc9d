/*
 * Walks a chain of TreeNode9 values with pooled iterators. obtain takes a recycled or new
 * instance, sets the start node and schedules it. next returns each value and follows successor.
 * execute clears data and pushes the item back onto the static pool.
 */
package com.solvelix.wordstacks;

class PooledItem2 extends PoolableBase {
	public static PooledItem2 obtain(TreeNode9 data) {
		PooledItem2 threadRunnable = acquire();
		threadRunnable.data = data;
		threadRunnable.schedule();

		return threadRunnable;
	}

	public static PooledItem2 acquire() {
		if (pool.isEmpty()) {
			PooledItem2 entry = new PooledItem2();
			entry.init();
			return entry;
		}

		return pool.pop();
	}

	@Override
	public final int execute() {
		data = null;
		pool.push(this);

		return 0;
	}

	public final PooledItem2 init() {
		super.self();
		return this;
	}

	public final boolean hasData() {
		return data != null;
	}

	/**
	 * Call hasData first, because a null data throws NullPointerException here.
	 */
	public final String next() {
		TreeNode9 closed = data;

		data = data.successor();
		return closed.value;
	}

	TreeNode9 data = null;
	static PooledItem2Stack pool;
}
