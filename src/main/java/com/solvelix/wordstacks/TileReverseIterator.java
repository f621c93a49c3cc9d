/*
 * Reverse cursor over a TileList that inherits its fields from TileIterator. It starts at the
 * list's size and is recycled through its own pool4.
 */
package com.solvelix.wordstacks;

class TileReverseIterator extends TileIterator {

	static TileReverseIteratorStack pool4;

	public static TileReverseIterator create(TileList source) {
		TileReverseIterator x = TileReverseIterator.obtain4();
		x.source = source;
		x.index = source.size;
		x.enqueue();
		return x;
	}

	public static TileReverseIterator obtain4() {
		if(pool4.isEmpty()) {
			return new TileReverseIterator().reset5();
		}
		return pool4.pop();
	}

	@Override
	public final int run() {
		TileReverseIterator.pool4.push(this);
		return 0;
	}

	@Override
	public final boolean hasNext() {
		// Stops at index 0 because next decrements before reading.
		return (this.index > 0);
	}

	@Override
	public final Tile next() {
		return this.source.items[--this.index];
	}

	public final TileReverseIterator reset5() {
		super.reset();
		return this;
	}

}
