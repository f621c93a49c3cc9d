package com.solvelix.wordstacks;

/**
 * Pooled forward cursor over a ColorTintNodeList. run() pushes it back to the pool, so a later create() may
 * reuse it with a new source.
 */
class ColorTintNodeIterator extends Job {

	ColorTintNodeList source = null;
	int index = 0;

	static ColorTintNodeIteratorStack pool;
	public static ColorTintNodeIterator create(ColorTintNodeList source) {
		ColorTintNodeIterator x = ColorTintNodeIterator.obtain();
		x.source = source;
		x.index = 0;
		x.enqueue();
		return x;
	}

	public static ColorTintNodeIterator obtain() {
		if(pool.isEmpty()) {
			return new ColorTintNodeIterator().reset();
		}
		return pool.pop();
	}

	@Override
	public int run() {
		ColorTintNodeIterator.pool.push(this);
		return 0;
	}

	public final ColorTintNodeIterator reset() {
		super.init();
		return this;
	}

	public boolean hasNext() {
		return (this.index < this.source.getSize());
	}

	public ColorTintNode next() {
		return this.source.items[this.index++];
	}

}
