/*
 * Forward cursor over a PartList's items from index 0, taken from and returned to a static pool.
 */
package com.solvelix.wordstacks;

class PartIterator extends Job {

	PartList source = null;
	int index = 0;

	static PartIteratorPool pool;
	public static PartIterator create(PartList source) {
		PartIterator x = PartIterator.obtain();
		x.source = source;
		x.index = 0;
		x.enqueue();
		return x;
	}

	public static PartIterator obtain() {
		if(pool.isEmpty()) {
			return new PartIterator().reset();
		}
		return pool.pop();
	}

	@Override
	public int run() {
		PartIterator.pool.push(this);
		return 0;
	}

	public final PartIterator reset() {
		super.init();
		return this;
	}

	public boolean hasNext() {
		return (this.index < this.source.size());
	}

	public Part next() {
		// Each call returns items[index] and then advances index by one.
		return this.source.items[this.index++];
	}

}
