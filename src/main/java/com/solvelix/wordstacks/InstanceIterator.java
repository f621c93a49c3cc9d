/*
 * Forward cursor over an InstanceList from index 0, pooled in a static pool that run fills and
 * obtain drains.
 */
package com.solvelix.wordstacks;

class InstanceIterator extends Job {

	InstanceList source = null;
	int index = 0;

	static InstanceIteratorPool pool;
	public static InstanceIterator create(InstanceList source) {
		InstanceIterator x = InstanceIterator.obtain();
		x.source = source;
		x.index = 0;
		x.enqueue();
		return x;
	}

	public static InstanceIterator obtain() {
		if(pool.isEmpty()) {
			return new InstanceIterator().reset();
		}
		return pool.pop();
	}

	@Override
	public int run() {
		InstanceIterator.pool.push(this);
		return 0;
	}

	public final InstanceIterator reset() {
		super.init();
		return this;
	}

	public boolean hasNext() {
		return (this.index < this.source.size());
	}

	public Instance next() {
		// index ends one past the last item returned. With size 2, two calls yield items[0] and
		// items[1] and leave index at 2.
		return this.source.items[this.index++];
	}

}
