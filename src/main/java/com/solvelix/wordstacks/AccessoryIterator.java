/*
 * Forward cursor over an AccessoryList's items, recycled through a static pool: create takes one
 * from obtain, binds source at index 0 and enqueues it, and run pushes it back into the pool.
 */
package com.solvelix.wordstacks;

class AccessoryIterator extends Job {

	AccessoryList source = null;
	int index = 0;

	static AccessoryIteratorPool pool;
	public static AccessoryIterator create(AccessoryList source) {
		AccessoryIterator x = AccessoryIterator.obtain();
		x.source = source;
		x.index = 0;
		x.enqueue();
		return x;
	}

	public static AccessoryIterator obtain() {
		if(pool.isEmpty()) {
			return new AccessoryIterator().reset();
		}
		return pool.pop();
	}

	@Override
	public int run() {
		AccessoryIterator.pool.push(this);
		return 0;
	}

	public final AccessoryIterator reset() {
		super.init();
		return this;
	}

	public boolean hasNext() {
		return (this.index < this.source.size());
	}

	/**
	 * No bounds check is made; call this only after hasNext returned true.
	 */
	public Accessory next() {
		return this.source.items[this.index++];
	}

}
