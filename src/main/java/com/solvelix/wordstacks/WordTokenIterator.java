/*
 * Pooled forward cursor over a WordTokenList. obtain reuses a stacked instance or resets a new
 * one, and create binds the list at index 0 before enqueue.
 */
package com.solvelix.wordstacks;

class WordTokenIterator extends Job {

	WordTokenList source = null;
	int index = 0;

	static WordTokenIteratorStack pool;

	public final WordTokenIterator reset() {
		super.init();
		return this;
	}

	public static WordTokenIterator obtain() {
		if(pool.isEmpty()) {
			return new WordTokenIterator().reset();
		}
		return pool.pop();
	}

	public static WordTokenIterator create(WordTokenList source) {
		WordTokenIterator x = WordTokenIterator.obtain();
		x.source = source;
		x.index = 0;
		x.enqueue();
		return x;
	}

	public boolean hasNext() {
		return (this.index < this.source.getSize());
	}

	public WordToken next() {
		return this.source.items[this.index++];
	}

	@Override
	public int run() {
		// Returns the iterator to the static stack for later obtain calls.
		WordTokenIterator.pool.push(this);
		return 0;
	}

}
