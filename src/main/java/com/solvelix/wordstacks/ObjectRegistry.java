package com.solvelix.wordstacks;

/**
 * ActorWidget's native-view ids mapped to their widgets (ascending int keys).
 */
class ObjectRegistry extends RedBlackTree8 {
	@Override
	public final int compare(int key1, int key2) {
		return key1 - key2;
	}
}
