/*
 * Walks a chain of TreeNode17 nodes by nextInTree, returning each node's value; next dereferences
 * head, so call hasNext first.
 */
package com.solvelix.wordstacks;

class NodeIterator2 {
	TreeNode17 head = null;

	public final NodeIterator2 setHead(TreeNode17 head) {
		this.head = head;
		return this;
	}

	public final boolean hasNext() {
		return this.head != null;
	}

	public final SceneNode2 next() {
		TreeNode17 node = this.head;
		this.head = node.nextInTree();
		return node.value;
	}
}
