package com.solvelix.wordstacks;

/**
 * Pooled forward cursor over a ColorTintNodeList. run() pushes it back to the pool, so a later create() may
 * reuse it with a new source.
 */
class BannerAdIterator extends Job {

	ColorTintNodeList source = null;
	int index = 0;

	static BannerAdIteratorStack pool;
	public static BannerAdIterator create(ColorTintNodeList source) {
		BannerAdIterator x = BannerAdIterator.obtain();
		x.source = source;
		x.index = 0;
		x.enqueue();
		return x;
	}

	public static BannerAdIterator obtain() {
		if(pool.isEmpty()) {
			return new BannerAdIterator().reset();
		}
		return pool.pop();
	}

	@Override
	public int run() {
		BannerAdIterator.pool.push(this);
		return 0;
	}

	public final BannerAdIterator reset() {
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
