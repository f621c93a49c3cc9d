/*
 * Forward cursor over a StoreRuleList, bounded by getSize() and recycled through a static stack
 * that run pushes onto.
 */
package com.solvelix.wordstacks;

class StoreRuleIterator extends Job {

	StoreRuleList source = null;
	int index = 0;

	static StoreRuleIteratorStack pool;
	public static StoreRuleIterator create(StoreRuleList source) {
		StoreRuleIterator x = StoreRuleIterator.obtain();
		x.source = source;
		x.index = 0;
		x.enqueue();
		return x;
	}

	public static StoreRuleIterator obtain() {
		if(pool.isEmpty()) {
			return new StoreRuleIterator().reset();
		}
		return pool.pop();
	}

	@Override
	public int run() {
		StoreRuleIterator.pool.push(this);
		return 0;
	}

	public final StoreRuleIterator reset() {
		super.init();
		return this;
	}

	public boolean hasNext() {
		return (this.index < this.source.getSize());
	}

	public StoreRule next() {
		// There is no range check, so the caller must test hasNext first; with getSize() of 2,
		// only two calls are valid.
		return this.source.items[this.index++];
	}

}
