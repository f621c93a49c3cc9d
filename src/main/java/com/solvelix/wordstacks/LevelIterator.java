package com.solvelix.wordstacks;

/**
 * Pooled forward cursor over a LevelStack. run() pushes it back to the pool, so a later create() may
 * reuse it with a new source.
 */
class LevelIterator extends Job {

	LevelStack source = null;
	int index = 0;

	static LevelIteratorStack pool;
	public static LevelIterator create(LevelStack source) {
		LevelIterator x = LevelIterator.obtain();
		x.source = source;
		x.index = 0;
		x.enqueue();
		return x;
	}

	public static LevelIterator obtain() {
		if(pool.isEmpty()) {
			return new LevelIterator().reset();
		}
		return pool.pop();
	}

	@Override
	public int run() {
		LevelIterator.pool.push(this);
		return 0;
	}

	public final LevelIterator reset() {
		super.init();
		return this;
	}

	public boolean hasNext() {
		return (this.index < this.source.size());
	}

	public Level next() {
		return this.source.items[this.index++];
	}

}
