/*
 * Walks a chain of Pair nodes from its head: next returns the head's key and moves the head on, so
 * hasNext must be checked first.
 */
package com.solvelix.wordstacks;

class ChainStack {
	Pair head;

	public final ChainStack withHead(Pair first) {
		this.head = first;
		return this;
	}

	public final boolean hasNext() {
		return this.head != null;
	}

	public final String next() {
		Pair current = this.head;
		this.head = current.next();
		return current.key;
	}
}
