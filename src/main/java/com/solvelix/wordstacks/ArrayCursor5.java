package com.solvelix.wordstacks;

class ArrayCursor5 {
	NodeList array = null;
	int index = 0;

	/**
	 * The index is not reset here, so a reused cursor continues from its old position.
	 */
	public final ArrayCursor5 setSource(NodeList array) {
		this.array = array;
		return this;
	}

	public final boolean hasNext() {
		return index < array.size();
	}

	public final Particle next() {
		return array.items[index++];
	}
}
