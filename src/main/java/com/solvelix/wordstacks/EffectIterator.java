/*
 * Forward cursor over an EffectList's items from index 0, handed out by obtain from a static pool
 * and pushed back by run.
 */
package com.solvelix.wordstacks;

class EffectIterator extends Job {

	EffectList source = null;
	int index = 0;

	static EffectIteratorPool pool;
	public static EffectIterator create(EffectList source) {
		EffectIterator x = EffectIterator.obtain();
		x.source = source;
		x.index = 0;
		x.enqueue();
		return x;
	}

	public static EffectIterator obtain() {
		if(pool.isEmpty()) {
			return new EffectIterator().reset();
		}
		return pool.pop();
	}

	@Override
	public int run() {
		EffectIterator.pool.push(this);
		return 0;
	}

	public final EffectIterator reset() {
		super.init();
		return this;
	}

	public boolean hasNext() {
		return (this.index < this.source.size());
	}

	public Effect next() {
		// Post-increment returns the current slot and then advances; this relies on hasNext having
		// been checked first.
		return this.source.items[this.index++];
	}

}
