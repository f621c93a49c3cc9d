/*
 * Tracks cursor list nodes around a sentinel head: acquire passes the sentinel and its current
 * next to ListNode.create and counts the node, while release moves a node before the sentinel's
 * next and counts it again only if marked.
 */
package com.solvelix.wordstacks;

class CursorPool {
	static SceneNode3 shared;
	ListNode head;
	int count = 0;

	CursorPool() {
		ListHead sentinel = new ListHead();
		sentinel.initSentinel();
		this.head = sentinel;
	}

	public final CursorPool self() {
		return this;
	}

	public final ListNode acquire(SceneNode3 handler) {
		ListNode head = this.head;
		++this.count;
		return ListNode.create(head.next, head, handler);
	}

	public final int release(ListNode node) {
		ListNode head = this.head;
		if (node != null && node.marked) {
			++this.count;
		}

		if (node != null) {
			node.moveBefore(head.next, null);
		}

		return 0;
	}

	public final ListNodeCursor createBuilder() {
		ListNodeCursor cursor = new ListNodeCursor();
		cursor.start(this);
		return cursor;
	}
}
