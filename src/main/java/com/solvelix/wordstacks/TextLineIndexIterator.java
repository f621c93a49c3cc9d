package com.solvelix.wordstacks;

/**
 * Pooled forward cursor over a TextLineIndexList. create() takes one from the pool, starts it at 0 and
 * enqueues it, and run() returns it to the pool.
 */
class TextLineIndexIterator extends Job {

	TextLineIndexList source = null;
	int index = 0;

	static TextLineIndexIteratorStack pool;

	public final TextLineIndexIterator reset() {
		super.init();
		return this;
	}

	public static TextLineIndexIterator obtain() {
		if(pool.isEmpty()) {
			return new TextLineIndexIterator().reset();
		}
		return pool.pop();
	}

	public static TextLineIndexIterator create(TextLineIndexList source) {
		TextLineIndexIterator x = TextLineIndexIterator.obtain();
		x.source = source;
		x.index = 0;
		x.enqueue();
		return x;
	}

	public boolean hasNext() {
		// Re-reads the size each call, so items added during the loop are included.
		return (this.index < this.source.getSize());
	}

	public TextLineIndex next() {
		return this.source.items[this.index++];
	}

	@Override
	public int run() {
		TextLineIndexIterator.pool.push(this);
		return 0;
	}

}
