/*
 * Forward cursor over a MetaDataList from index 0, taken from a static pool and returned to it by
 * run.
 */
package com.solvelix.wordstacks;

class MetaDataIterator extends Job {

	MetaDataList source = null;
	int index = 0;

	static MetaDataIteratorPool pool;
	public static MetaDataIterator create(MetaDataList source) {
		MetaDataIterator x = MetaDataIterator.obtain();
		x.source = source;
		x.index = 0;
		x.enqueue();
		return x;
	}

	public static MetaDataIterator obtain() {
		// An empty pool yields a freshly built instance reset through Job's init; otherwise a
		// pooled instance is reused as it is.
		if(pool.isEmpty()) {
			return new MetaDataIterator().reset();
		}
		return pool.pop();
	}

	@Override
	public int run() {
		MetaDataIterator.pool.push(this);
		return 0;
	}

	public final MetaDataIterator reset() {
		super.init();
		return this;
	}

	public boolean hasNext() {
		return (this.index < this.source.size());
	}

	public MetaData next() {
		return this.source.items[this.index++];
	}

}
