package com.solvelix.wordstacks;

/**
 * Reverse cursor over a WordSlotList. It is sized from count rather than size, and pooled
 * separately in pool5.
 */
class PooledPointReverseIterator extends PooledPointIterator {

	static PanelStack pool5;

	public static PooledPointReverseIterator create(WordSlotList source) {
		PooledPointReverseIterator x = PooledPointReverseIterator.obtain5();
		x.source = source;
		// Starts at count, and each next() decrements before reading. A count of 0 yields nothing.
		x.index = source.count;
		x.enqueue();
		return x;
	}

	public static PooledPointReverseIterator obtain5() {
		if(pool5.isEmpty()) {
			return new PooledPointReverseIterator().reset6();
		}
		return pool5.pop();
	}

	@Override
	public final int run() {
		PooledPointReverseIterator.pool5.push(this);
		return 0;
	}

	@Override
	public final boolean hasNext() {
		return (this.index > 0);
	}

	@Override
	public final PooledPoint next() {
		return this.source.items[--this.index];
	}

	public final PooledPointReverseIterator reset6() {
		super.reset();
		return this;
	}

}
