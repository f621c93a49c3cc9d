package com.solvelix.wordstacks;

/**
 * Pooled forward cursor over a RuleList. Once the job has run, this instance is back in the pool,
 * so don't hold on to it.
 */
class RuleIterator extends Job {

	RuleList source = null;
	int index = 0;

	static RuleIteratorStack pool;
	public static RuleIterator create(RuleList source) {
		RuleIterator x = RuleIterator.obtain();
		x.source = source;
		x.index = 0;
		x.enqueue();
		return x;
	}

	public static RuleIterator obtain() {
		if(pool.isEmpty()) {
			return new RuleIterator().reset();
		}
		return pool.pop();
	}

	@Override
	public int run() {
		RuleIterator.pool.push(this);
		return 0;
	}

	public final RuleIterator reset() {
		super.init();
		return this;
	}

	public boolean hasNext() {
		return (this.index < this.source.size());
	}

	public Rule next() {
		return this.source.items[this.index++];
	}

}
