package com.solvelix.wordstacks;

/**
 * Forward cursor reused via the pool. After run() it may be handed to another caller with a new
 * source.
 */
class EntryIterator extends Job {

	EntryList source = null;
	int index = 0;

	static EntryIteratorPool pool;
	public static EntryIterator create(EntryList source) {
		EntryIterator x = EntryIterator.obtain();
		x.source = source;
		x.index = 0;
		x.enqueue();
		return x;
	}

	public static EntryIterator obtain() {
		if(pool.isEmpty()) {
			return new EntryIterator().reset();
		}
		return pool.pop();
	}

	@Override
	public int run() {
		EntryIterator.pool.push(this);
		return 0;
	}

	public final EntryIterator reset() {
		super.init();
		return this;
	}

	public boolean hasNext() {
		return (this.index < this.source.size());
	}

	public Entry next() {
		// No bounds check here. Call hasNext() first so index stays below size().
		return this.source.items[this.index++];
	}

}
