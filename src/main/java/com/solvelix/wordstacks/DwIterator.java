package com.solvelix.wordstacks;

/**
 * Pooled forward cursor over a LabelEntryList. run() pushes it back to the pool, so a later create() may
 * reuse it with a new source.
 */
class DwIterator extends Job {

	LabelEntryList source = null;
	int index = 0;

	static DwIteratorStack pool;
	public static DwIterator create(LabelEntryList source) {
		DwIterator x = DwIterator.obtain();
		x.source = source;
		x.index = 0;
		x.enqueue();
		return x;
	}

	public static DwIterator obtain() {
		if(pool.isEmpty()) {
			return new DwIterator().reset();
		}
		return pool.pop();
	}

	@Override
	public int run() {
		DwIterator.pool.push(this);
		return 0;
	}

	public final DwIterator reset() {
		super.init();
		return this;
	}

	public boolean hasNext() {
		return (this.index < this.source.getSize());
	}

	public LabelEntry next() {
		return this.source.items[this.index++];
	}

}
