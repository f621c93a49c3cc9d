/*
 * Forward cursor over a MetaDataOptionList, recycled through a static stack. create binds the list
 * at index 0 and enqueues it, and run pushes the iterator back and returns 0.
 */
package com.solvelix.wordstacks;

class MetaDataOptionIterator extends Job {

	MetaDataOptionList source = null;
	int index = 0;

	static MetaDataOptionIteratorStack pool;
	public static MetaDataOptionIterator create(MetaDataOptionList source) {
		MetaDataOptionIterator x = MetaDataOptionIterator.obtain();
		x.source = source;
		x.index = 0;
		x.enqueue();
		return x;
	}

	public static MetaDataOptionIterator obtain() {
		if(pool.isEmpty()) {
			return new MetaDataOptionIterator().reset();
		}
		return pool.pop();
	}

	@Override
	public int run() {
		MetaDataOptionIterator.pool.push(this);
		return 0;
	}

	public final MetaDataOptionIterator reset() {
		super.init();
		return this;
	}

	public boolean hasNext() {
		return (this.index < this.source.size());
	}

	public MetaDataOption next() {
		// Relies on a prior true result from hasNext; there is no range check of its own.
		return this.source.items[this.index++];
	}

}
