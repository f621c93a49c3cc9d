package com.solvelix.wordstacks;

/**
 * Pooled forward cursor. create() resets source and index, and run() returns the object to the
 * pool.
 */
class ItemIterator extends Job {

	ItemList source = null;
	int index = 0;

	static ItemIteratorPool pool;
	public static ItemIterator create(ItemList source) {
		ItemIterator x = ItemIterator.obtain();
		x.source = source;
		x.index = 0;
		x.enqueue();
		return x;
	}

	public static ItemIterator obtain() {
		if(pool.isEmpty()) {
			return new ItemIterator().reset();
		}
		return pool.pop();
	}

	@Override
	public int run() {
		ItemIterator.pool.push(this);
		return 0;
	}

	public final ItemIterator reset() {
		super.init();
		return this;
	}

	public boolean hasNext() {
		// The live getCount() is compared on each call, so list changes during the loop are seen.
		return (this.index < this.source.getCount());
	}

	public Item next() {
		return this.source.items[this.index++];
	}

}
