/*
 * Pooled forward cursor over a LetterTile2List. index starts at 0 and climbs to getSize(), and run
 * pushes the cursor back into the static pool.
 */
package com.solvelix.wordstacks;

class LetterTile2Iterator extends Job {

	LetterTile2List source = null;
	int index = 0;

	static LetterTile2IteratorPool pool;
	public static LetterTile2Iterator create(LetterTile2List source) {
		LetterTile2Iterator x = LetterTile2Iterator.obtain();
		x.source = source;
		x.index = 0;
		x.enqueue();
		return x;
	}

	public static LetterTile2Iterator obtain() {
		if(pool.isEmpty()) {
			return new LetterTile2Iterator().reset();
		}
		return pool.pop();
	}

	@Override
	public int run() {
		LetterTile2Iterator.pool.push(this);
		return 0;
	}

	public final LetterTile2Iterator reset() {
		super.init();
		return this;
	}

	public boolean hasNext() {
		// getSize() is called on every check, so items added during iteration are reached.
		return (this.index < this.source.getSize());
	}

	public LetterTile2 next() {
		return this.source.items[this.index++];
	}

}
