package com.solvelix.wordstacks;

/**
 * Pooled forward cursor over a ThemeList. create() takes one from the pool, starts it at 0 and
 * enqueues it, and run() returns it to the pool.
 */
class ThemeIterator extends Job {

	ThemeList source = null;
	int index = 0;

	static ThemeIteratorStack pool;

	public final ThemeIterator reset() {
		super.init();
		return this;
	}

	public static ThemeIterator obtain() {
		if(pool.isEmpty()) {
			return new ThemeIterator().reset();
		}
		return pool.pop();
	}

	public static ThemeIterator create(ThemeList source) {
		ThemeIterator x = ThemeIterator.obtain();
		x.source = source;
		x.index = 0;
		x.enqueue();
		return x;
	}

	public boolean hasNext() {
		// Re-reads the size each call, so items added during the loop are included.
		return (this.index < this.source.getSize());
	}

	public LevelTheme next() {
		return this.source.items[this.index++];
	}

	@Override
	public int run() {
		ThemeIterator.pool.push(this);
		return 0;
	}

}
