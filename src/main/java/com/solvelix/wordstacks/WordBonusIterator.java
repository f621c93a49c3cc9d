/*
 * Forward cursor over a WordBonusStack, read in array order from index 0 and pooled through a
 * static stack that run fills.
 */
package com.solvelix.wordstacks;

class WordBonusIterator extends Job {

	WordBonusStack source = null;
	int index = 0;

	static WordBonusIteratorStack pool;
	public static WordBonusIterator create(WordBonusStack source) {
		WordBonusIterator x = WordBonusIterator.obtain();
		x.source = source;
		x.index = 0;
		x.enqueue();
		return x;
	}

	public static WordBonusIterator obtain() {
		if(pool.isEmpty()) {
			return new WordBonusIterator().reset();
		}
		return pool.pop();
	}

	@Override
	public int run() {
		WordBonusIterator.pool.push(this);
		return 0;
	}

	public final WordBonusIterator reset() {
		super.init();
		return this;
	}

	public boolean hasNext() {
		return (this.index < this.source.size());
	}

	public WordBonus next() {
		// Reads items[0] first and moves toward higher indexes.
		return this.source.items[this.index++];
	}

}
