/*
 * Pooled forward cursor over a DelayedCallbackList. create binds the list at index 0 and enqueues
 * the iterator, and run pushes it onto the static stack for obtain to reuse.
 */
package com.solvelix.wordstacks;

class DelayedCallbackIterator extends Job {

	DelayedCallbackList source = null;
	int index = 0;

	static DelayedCallbackIteratorStack pool;

	public final DelayedCallbackIterator reset() {
		super.init();
		return this;
	}

	public static DelayedCallbackIterator obtain() {
		if(pool.isEmpty()) {
			// Only new instances go through reset; popped ones keep their old state until create
			// overwrites source and index.
			return new DelayedCallbackIterator().reset();
		}
		return pool.pop();
	}

	public static DelayedCallbackIterator create(DelayedCallbackList source) {
		DelayedCallbackIterator x = DelayedCallbackIterator.obtain();
		x.source = source;
		x.index = 0;
		x.enqueue();
		return x;
	}

	public boolean hasNext() {
		return (this.index < this.source.size());
	}

	public DelayedCallback next() {
		return this.source.items[this.index++];
	}

	@Override
	public int run() {
		DelayedCallbackIterator.pool.push(this);
		return 0;
	}

}
