/*
 * Pooled forward cursor over an EmptyCallbackList. create binds the list and calls enqueue, and
 * run only returns the iterator to the pool with result 0.
 */
package com.solvelix.wordstacks;

class EmptyCallbackIterator extends Job {

	EmptyCallbackList source = null;
	int index = 0;

	static EmptyCallbackIteratorPool pool;
	public static EmptyCallbackIterator create(EmptyCallbackList source) {
		EmptyCallbackIterator x = EmptyCallbackIterator.obtain();
		x.source = source;
		x.index = 0;
		x.enqueue();
		return x;
	}

	public static EmptyCallbackIterator obtain() {
		if(pool.isEmpty()) {
			return new EmptyCallbackIterator().reset();
		}
		return pool.pop();
	}

	@Override
	public int run() {
		EmptyCallbackIterator.pool.push(this);
		return 0;
	}

	public final EmptyCallbackIterator reset() {
		super.init();
		return this;
	}

	public boolean hasNext() {
		// Compares against size() on each call rather than against a cached length.
		return (this.index < this.source.size());
	}

	public EmptyCallback next() {
		return this.source.items[this.index++];
	}

}
