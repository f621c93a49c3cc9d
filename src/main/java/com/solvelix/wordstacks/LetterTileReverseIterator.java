/*
 * Reverse cursor that inherits source and index from LetterTileIterator but takes a ChoiceList. It
 * starts at the list's count, steps down to 0, and is pooled separately in pool7.
 */
package com.solvelix.wordstacks;

class LetterTileReverseIterator extends LetterTileIterator {

	static LetterTileReverseIteratorStack pool7;

	public static LetterTileReverseIterator create(ChoiceList source) {
		LetterTileReverseIterator x = LetterTileReverseIterator.obtain7();
		x.source = source;
		x.index = source.count;
		x.enqueue();
		return x;
	}

	public final LetterTileReverseIterator reset8() {
		super.reset();
		return this;
	}

	public static LetterTileReverseIterator obtain7() {
		if(pool7.isEmpty()) {
			return new LetterTileReverseIterator().reset8();
		}
		return pool7.pop();
	}

	@Override
	public final int run() {
		LetterTileReverseIterator.pool7.push(this);
		return 0;
	}

	@Override
	public final boolean hasNext() {
		return (this.index > 0);
	}

	@Override
	public final LetterTile next() {
		// The decrement happens before the read, so the first call yields items[count-1] and the
		// last yields items[0].
		return this.source.items[--this.index];
	}

}
