/*
 * Forward cursor over a SlotList2 that yields StoreProduct items in index order. It is pooled
 * through a static pool that run fills.
 */
package com.solvelix.wordstacks;

class StoreProductIterator extends Job {

	SlotList2 source = null;
	int index = 0;

	static StoreProductIteratorPool pool;
	public static StoreProductIterator create(SlotList2 source) {
		// The instance may be a reused one, so source and index are overwritten before enqueue.
		StoreProductIterator x = StoreProductIterator.obtain();
		x.source = source;
		x.index = 0;
		x.enqueue();
		return x;
	}

	public static StoreProductIterator obtain() {
		if(pool.isEmpty()) {
			return new StoreProductIterator().reset();
		}
		return pool.pop();
	}

	@Override
	public int run() {
		StoreProductIterator.pool.push(this);
		return 0;
	}

	public final StoreProductIterator reset() {
		super.init();
		return this;
	}

	public boolean hasNext() {
		return (this.index < this.source.size());
	}

	public StoreProduct next() {
		return this.source.items[this.index++];
	}

}
