/*
 * Forward cursor over an EventList2 yielding TextLabel items, drawn from a static stack by obtain
 * and pushed back by run.
 */
package com.solvelix.wordstacks;

class TextLabelIterator extends Job {

	EventList2 source = null;
	int index = 0;

	static TextLabelIteratorStack pool;
	public static TextLabelIterator create(EventList2 source) {
		TextLabelIterator x = TextLabelIterator.obtain();
		x.source = source;
		x.index = 0;
		x.enqueue();
		return x;
	}

	public static TextLabelIterator obtain() {
		if(pool.isEmpty()) {
			return new TextLabelIterator().reset();
		}
		return pool.pop();
	}

	@Override
	public int run() {
		TextLabelIterator.pool.push(this);
		return 0;
	}

	public final TextLabelIterator reset() {
		super.init();
		return this;
	}

	public boolean hasNext() {
		// Compares against the live size(), so an empty list gives false on the first call.
		return (this.index < this.source.size());
	}

	public TextLabel next() {
		return this.source.items[this.index++];
	}

}
