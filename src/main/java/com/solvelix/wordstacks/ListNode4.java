/*
 * Resets the node into a one-element ring that points to itself and holds no value.
 */
package com.solvelix.wordstacks;

class ListNode4 extends ListEntry2 {
	public final ListNode4 reset() {
		super.initNode();
		next = this;
		prev = this;
		value = null;
		return this;
	}
}
