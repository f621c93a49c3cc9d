/*
 * Pooled forward cursor over a StringList2 that returns String items from index 0 up to getSize().
 */
package com.solvelix.wordstacks;

class StringIterator extends Job {

	StringList2 source = null;
	int index = 0;

	static StringIteratorStack pool;
	public static StringIterator create(StringList2 source) {
		StringIterator x = StringIterator.obtain();
		x.source = source;
		x.index = 0;
		x.enqueue();
		return x;
	}

	public static StringIterator obtain() {
		if(pool.isEmpty()) {
			return new StringIterator().reset();
		}
		return pool.pop();
	}

	@Override
	public int run() {
		// Returning this to the stack is run's only effect, and its result is always 0.
		StringIterator.pool.push(this);
		return 0;
	}

	public final StringIterator reset() {
		super.init();
		return this;
	}

	public boolean hasNext() {
		return (this.index < this.source.getSize());
	}

	public String next() {
		return this.source.items[this.index++];
	}

}
