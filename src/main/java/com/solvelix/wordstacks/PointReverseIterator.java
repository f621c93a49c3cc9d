package com.solvelix.wordstacks;

/**
 * Reverse cursor over a PooledPointList. It is sized from count rather than size, and pooled
 * separately in pool5.
 */
class PointReverseIterator extends PointIterator {

	static PointReverseIteratorStack pool5;

	public static PointReverseIterator create(PooledPointList source) {
		PointReverseIterator x = PointReverseIterator.obtain5();
		x.source = source;
		// Starts at count, and each next() decrements before reading. A count of 0 yields nothing.
		x.index = source.count;
		x.enqueue();
		return x;
	}

	public static PointReverseIterator obtain5() {
		if(pool5.isEmpty()) {
			return new PointReverseIterator().reset6();
		}
		return pool5.pop();
	}

	@Override
	public final int run() {
		PointReverseIterator.pool5.push(this);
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

	public final PointReverseIterator reset6() {
		super.reset();
		return this;
	}

}
