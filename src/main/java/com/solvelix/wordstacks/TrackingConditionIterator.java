/*
 * Forward cursor over a TrackingConditionList. create binds the list at index 0 and calls enqueue,
 * hasNext checks getSize() each time, and run pushes the iterator back into the static pool.
 */
package com.solvelix.wordstacks;

class TrackingConditionIterator extends Job {

	TrackingConditionList source = null;
	int index = 0;

	static TrackingConditionIteratorPool pool;
	public static TrackingConditionIterator create(TrackingConditionList source) {
		TrackingConditionIterator x = TrackingConditionIterator.obtain();
		x.source = source;
		x.index = 0;
		x.enqueue();
		return x;
	}

	public static TrackingConditionIterator obtain() {
		if(pool.isEmpty()) {
			return new TrackingConditionIterator().reset();
		}
		return pool.pop();
	}

	@Override
	public int run() {
		TrackingConditionIterator.pool.push(this);
		return 0;
	}

	public final TrackingConditionIterator reset() {
		super.init();
		return this;
	}

	public boolean hasNext() {
		return (this.index < this.source.getSize());
	}

	public TrackingCondition next() {
		// Returns the slot at the current index and moves on; valid only after hasNext returned
		// true.
		return this.source.items[this.index++];
	}

}
