/*
 * Pairs a boolean probe with an apply step taking a ListNode.
 */
package com.solvelix.wordstacks;

class Handler2 {
	
	public final boolean probe() {
		throw null;
	}
	
	public final void apply(ListNode node) {
		throw null;
	}
}
