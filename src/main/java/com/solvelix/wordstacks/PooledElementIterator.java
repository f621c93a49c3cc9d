package com.solvelix.wordstacks;

/**
 * Pooled forward cursor. Once run() pushes it back, holding the reference risks sharing it with a
 * later create().
 */
class PooledElementIterator extends Job {

	ElementList source = null;
	int index = 0;

	static ElementIteratorStack pool;
	public static PooledElementIterator create(ElementList source) {
		PooledElementIterator x = PooledElementIterator.obtain();
		x.source = source;
		x.index = 0;
		x.enqueue();
		return x;
	}

	public static PooledElementIterator obtain() {
		if(pool.isEmpty()) {
			return new PooledElementIterator().reset();
		}
		return pool.pop();
	}

	@Override
	public int run() {
		PooledElementIterator.pool.push(this);
		return 0;
	}

	public final PooledElementIterator reset() {
		super.init();
		return this;
	}

	public boolean hasNext() {
		return (this.index < this.source.size());
	}

	public SceneNode2 next() {
		// Post-increment means the first call returns item 0 and the index ends at size().
		return this.source.items[this.index++];
	}

}
