/*
 * Wraps a StringRedBlackTree2 so that createCursor can start a key iterator at the tree's leftmost
 * node.
 */
package com.solvelix.wordstacks;

class TreeCursor2 {
	StringRedBlackTree2 tree;

	public final TreeCursor2 withTree(StringRedBlackTree2 source) {
		this.tree = source;
		return this;
	}

	public final StringIterator createCursor() {
		TreeEntryKeyIterator cursor = new TreeEntryKeyIterator();
		cursor.withNode(this.tree.findLast());
		return cursor;
	}
}
