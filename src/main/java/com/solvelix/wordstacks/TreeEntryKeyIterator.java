package com.solvelix.wordstacks;

/**
 * Key cursor over a StringRedBlackTree2 (CloudSync's store): starts at the node withNode gives
 * (findLast, the smallest key) and walks in key order. The tree sends greater keys right, so the
 * next node is the leftmost of the right subtree, else the first ancestor reached from a left
 * child. It is not pooled: run() is never queued for it.
 */
class TreeEntryKeyIterator extends StringIterator {
	TreeEntry node = null;

	public final TreeEntryKeyIterator withNode(TreeEntry start) {
		this.node = start;
		return this;
	}

	@Override
	public boolean hasNext() {
		return this.node != null;
	}

	@Override
	public String next() {
		TreeEntry current = this.node;
		TreeEntry step = current.right;
		if (step != null) {
			while (step.left != null) {
				step = step.left;
			}
		} else {
			TreeEntry child = current;
			step = current.parent;
			while (step != null && child == step.right) {
				child = step;
				step = step.parent;
			}
		}
		this.node = step;
		return current.key;
	}
}
