/*
 * Reverse cursor over a TileListList that starts at the list's size field and counts down to 0. It
 * reuses ZoneIterator's source and index but recycles through its own pool3.
 */
package com.solvelix.wordstacks;

class TileListReverseIterator extends ZoneIterator {

	static TileListReverseIteratorStack pool3;

	public static TileListReverseIterator create(TileListList source) {
		TileListReverseIterator x = TileListReverseIterator.obtain3();
		x.source = source;
		x.index = source.size;
		x.enqueue();
		return x;
	}

	public static TileListReverseIterator obtain3() {
		if(pool3.isEmpty()) {
			return new TileListReverseIterator().reset4();
		}
		return pool3.pop();
	}

	@Override
	public final int run() {
		TileListReverseIterator.pool3.push(this);
		return 0;
	}

	@Override
	public final boolean hasNext() {
		return (this.index > 0);
	}

	@Override
	public final TileList next() {
		// Pre-decrement: with size 2, the calls return items[1] and then items[0].
		return this.source.items[--this.index];
	}

	public final TileListReverseIterator reset4() {
		super.reset();
		return this;
	}

}
