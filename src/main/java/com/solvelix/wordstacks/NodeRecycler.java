package com.solvelix.wordstacks;

/**
 * Takes back a list node that ListNode3.reset has unlinked (NodeRegistry.recycler).
 */
interface NodeRecycler {
	public abstract int recycle(ListNode3 node);
}
