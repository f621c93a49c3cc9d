/*
 * A red-black tree with int keys, ordered by the sign of their difference.
 */
package com.solvelix.wordstacks;

class LayerMap extends RedBlackTree {

	public final LayerMap enableChecks() {
		super.withChecks();
		return this;
	}

	@Override
	public final int compare(int firstKey, int secondKey) {
		return firstKey - secondKey;
	}
}
