/*
 * Abstract base holding one TreeNode reference; getRoot climbs parent links from it to the topmost
 * node, or returns null when none is set, and asList wraps this object in a TreeBuilder.
 */
package com.solvelix.wordstacks;

abstract class NodeBase {
	public final NodeBase self() { return this; }
	
	public final TreeNode getRoot() {
		if (this.root == null) {
			return null;
		}
		TreeNode w = this.root;
		while (true) {
			TreeNode p = w.parent;
			if (p == null) {
				return w;
			}
			w = p;
		}
	}
	
	public final TreeBuilder asList() {
		TreeBuilder l = new TreeBuilder();
		l.setSource(this);
		return l;
	}
	
	TreeNode root;

	public NodeBase() {
		this.root = null;
	}
	
	
}
