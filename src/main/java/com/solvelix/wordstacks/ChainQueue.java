/*
 * Walks a TreeNode13 chain: setHead starts it, and pop returns the head and moves to its
 * successor.
 */
package com.solvelix.wordstacks;

class ChainQueue {
	public final ChainQueue setHead(TreeNode13 w) {
		this.head = w;
		return this;
	}
	
	public final boolean hasHead() {
		return (this.head != null);
	}
	
	/**
	 * Call only while hasHead is true; a null head is dereferenced here.
	 */
	public final TreeNode13 pop() {
		TreeNode13 w = this.head;
		this.head = w.successor();
		return w;
	}
	
	TreeNode13 head;

	public ChainQueue() {
		this.head = null;
	}
}
