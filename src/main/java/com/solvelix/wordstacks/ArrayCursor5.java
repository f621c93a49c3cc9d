package com.solvelix.wordstacks;

/**
 * Forward cursor over a LayoutList's items, bounded by size(); setSource does not reset index, so
 * a reused cursor continues from its old position.
 */
class ArrayCursor5 {
	LayoutList array = null;
	int index = 0;

	public final ArrayCursor5 setSource(LayoutList array) {
		this.array = array;
		return this;
	}

	public final boolean hasNext() {
		return index < array.size();
	}

	public final Layout next() {
		return array.items[index++];
	}
}
