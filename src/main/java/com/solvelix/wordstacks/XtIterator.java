package com.solvelix.wordstacks;

/**
 * Pooled forward cursor. create() sets it up and enqueues it, and run() later puts it back in the
 * pool for reuse.
 */
class XtIterator extends Job {

	EventList2 source = null;
	int index = 0;

	static ThemeStack pool;
	public static XtIterator create(EventList2 source) {
		XtIterator x = XtIterator.obtain();
		x.source = source;
		x.index = 0;
		x.enqueue();
		return x;
	}

	public static XtIterator obtain() {
		if(pool.isEmpty()) {
			return new XtIterator().reset();
		}
		return pool.pop();
	}

	@Override
	public int run() {
		XtIterator.pool.push(this);
		return 0;
	}

	public final XtIterator reset() {
		super.init();
		return this;
	}

	public boolean hasNext() {
		// Reads the live size on each call, so items appended during iteration are also visited.
		return (this.index < this.source.size());
	}

	public TextLabel next() {
		return this.source.items[this.index++];
	}

}
