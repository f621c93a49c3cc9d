/*
 * Pooled forward cursor over an AcknowledgmentList. obtain reuses a pooled instance or builds and
 * resets a new one, and run returns it to the pool.
 */
package com.solvelix.wordstacks;

class AcknowledgmentIterator extends Job {

	AcknowledgmentList source = null;
	int index = 0;

	static AcknowledgmentIteratorPool pool;
	public static AcknowledgmentIterator create(AcknowledgmentList source) {
		AcknowledgmentIterator x = AcknowledgmentIterator.obtain();
		x.source = source;
		x.index = 0;
		x.enqueue();
		return x;
	}

	public static AcknowledgmentIterator obtain() {
		if(pool.isEmpty()) {
			return new AcknowledgmentIterator().reset();
		}
		return pool.pop();
	}

	@Override
	public int run() {
		AcknowledgmentIterator.pool.push(this);
		return 0;
	}

	public final AcknowledgmentIterator reset() {
		super.init();
		return this;
	}

	public boolean hasNext() {
		// getSize is read on every call, so the loop bound follows the list as it grows or
		// shrinks.
		return (this.index < this.source.getSize());
	}

	public Acknowledgment next() {
		return this.source.items[this.index++];
	}

}
