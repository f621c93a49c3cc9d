package com.solvelix.wordstacks;

/**
 * Cursor over an AbstractTreeMap's season events in key order, from the given node on.
 */
class SeasonIterator {
	TreeNode15 current = null;

	public static SeasonIterator of(TreeNode15 start) {
		SeasonIterator it = new SeasonIterator();
		it.current = start;
		return it;
	}

	public final boolean hasNext() {
		return this.current != null;
	}

	/**
	 * Call only while hasNext is true.
	 */
	public final SeasonEvent next() {
		TreeNode15 node = this.current;
		this.current = node.successor();
		return node.value;
	}
}
