package com.solvelix.wordstacks;

/**
 * Pooled forward cursor over a LabelEntryList. run() pushes it back to the pool, so a later create() may
 * reuse it with a new source.
 */
class LabelEntryIterator extends Job {

	LabelEntryList source = null;
	int index = 0;

	static LabelEntryIteratorStack pool;
	public static LabelEntryIterator create(LabelEntryList source) {
		LabelEntryIterator x = LabelEntryIterator.obtain();
		x.source = source;
		x.index = 0;
		x.enqueue();
		return x;
	}

	public static LabelEntryIterator obtain() {
		if(pool.isEmpty()) {
			return new LabelEntryIterator().reset();
		}
		return pool.pop();
	}

	@Override
	public int run() {
		LabelEntryIterator.pool.push(this);
		return 0;
	}

	public final LabelEntryIterator reset() {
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
