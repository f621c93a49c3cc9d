/*
 * A node for a parent-linked binary tree that maps a string key to a SeasonEvent with an int
 * index. init fills a new node, while reset also clears the child links so a recycled node starts
 * as a leaf. successor gives the next node in left-to-right order.
 */
package com.solvelix.wordstacks;

class TreeNode15 {
	int index = 0;
	TreeNode15 left = null;
	TreeNode15 right = null;
	TreeNode15 parent = null;
	SeasonEvent value = null;
	String key = "";

	public final TreeNode15 init(String key, SeasonEvent value, int index, TreeNode15 parent) {
		this.key = key;
		this.value = value;
		this.index = index;
		this.parent = parent;
		return this;
	}

	public final int reset(String key, SeasonEvent value, int index, TreeNode15 parent) {
		this.key = key;
		this.value = value;
		this.index = index;
		this.parent = parent;
		this.left = null;
		this.right = null;
		return 0;
	}

	/**
	 * With a right subtree, the answer is its leftmost node; otherwise climb while coming up from
	 * a right child, and the first ancestor reached from the left is next, or null past the last
	 * node.
	 */
	public final TreeNode15 successor() {
		TreeNode15 node = this;
		if (this.right != null) {
			TreeNode15 child = this.right;
			node = child;

			while(child.left != null) {
				child = child.left;
				node = child;
			}

			return node;
		} else {
			TreeNode15 ancestor;
			for(ancestor = node.parent; ancestor != null && node == ancestor.right; ancestor = ancestor.parent) {
				node = ancestor;
			}

			return ancestor;
		}
	}
}
