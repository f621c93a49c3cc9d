package com.solvelix.wordstacks;

/**
 * Where a reset ListNode3 goes back to: the recycler, when one is set (none by default).
 */
class NodeRegistry {
	static NodeRecycler recycler;
}
