/*
 * Pooled forward cursor over a WidgetList, running from index 0 up to its live size().
 */
package com.solvelix.wordstacks;

class WidgetIterator extends Job {

	WidgetList source = null;
	int index = 0;

	static WidgetIteratorStack pool;
	public static WidgetIterator create(WidgetList source) {
		WidgetIterator x = WidgetIterator.obtain();
		x.source = source;
		x.index = 0;
		x.enqueue();
		return x;
	}

	public static WidgetIterator obtain() {
		if(pool.isEmpty()) {
			return new WidgetIterator().reset();
		}
		return pool.pop();
	}

	@Override
	public int run() {
		// Pushed back here so obtain can hand it out again; create resets index to 0 on reuse.
		WidgetIterator.pool.push(this);
		return 0;
	}

	public final WidgetIterator reset() {
		super.init();
		return this;
	}

	public boolean hasNext() {
		return (this.index < this.source.size());
	}

	public Widget next() {
		return this.source.items[this.index++];
	}

}
