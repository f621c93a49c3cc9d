/*
 * Recycled views over an AbstractTreeMap: obtain takes a buffer from the static pool or builds
 * one, binds the map and calls schedule from PoolableBase, and execute unbinds it and pushes it
 * back. iterator starts a SeasonIterator at the map's minNode. The static pool must be assigned
 * before any acquire.
 */
package com.solvelix.wordstacks;

class PooledBuffer extends PoolableBase {
	static PooledBufferStack pool;
	AbstractTreeMap source;

	PooledBuffer() {
		this.source = null;
	}

	public static PooledBuffer obtain(AbstractTreeMap source) {
		PooledBuffer buffer = acquire();
		buffer.source = source;
		buffer.schedule();
		return buffer;
	}

	public static PooledBuffer acquire() {
		if (pool.isEmpty()) {
			PooledBuffer buffer = new PooledBuffer();
			buffer.init();
			return buffer;
		} else {
			return pool.pop();
		}
	}

	public final PooledBuffer init() {
		super.self();
		return this;
	}

	public final SeasonIterator iterator() {
		return SeasonIterator.of(this.source.minNode());
	}

	@Override
	public final int execute() {
		this.source = null;
		pool.push(this);
		return 0;
	}
}
