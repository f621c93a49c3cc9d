package com.solvelix.wordstacks;

/**
 * Pooled forward cursor over a SaveDataList. run() pushes it back to the pool, so a later create() may
 * reuse it with a new source.
 */
class AdrIterator extends Job {

	SaveDataList source = null;
	int index = 0;

	static AdrIteratorStack pool;
	public static AdrIterator create(SaveDataList source) {
		AdrIterator x = AdrIterator.obtain();
		x.source = source;
		x.index = 0;
		x.enqueue();
		return x;
	}

	public static AdrIterator obtain() {
		if(pool.isEmpty()) {
			return new AdrIterator().reset();
		}
		return pool.pop();
	}

	@Override
	public int run() {
		AdrIterator.pool.push(this);
		return 0;
	}

	public final AdrIterator reset() {
		super.init();
		return this;
	}

	public boolean hasNext() {
		return (this.index < this.source.getSize());
	}

	public SaveData next() {
		return this.source.items[this.index++];
	}

}
