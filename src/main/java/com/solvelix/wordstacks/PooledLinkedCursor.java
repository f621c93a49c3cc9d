package com.solvelix.wordstacks;

/**
 * Walks a LinkNode chain and returns each node's value; instances are recycled through the shared
 * pool. obtain takes an instance, sets its head and calls schedule, and execute clears the current
 * node and releases the instance to the pool.
 */
class PooledLinkedCursor extends PoolableBase {
	LinkNode current = null;

	public static PooledLinkedCursor obtain(LinkNode head) {
		PooledLinkedCursor cursor = acquire();
		cursor.current = head;
		cursor.schedule();
		return cursor;
	}

	public static PooledLinkedCursor acquire() {
		return pool.isEmpty() ? new PooledLinkedCursor().init() : pool.acquire();
	}

	@Override
	public final int execute() {
		current = null;
		pool.release(this);
		return 0;
	}

	public final PooledLinkedCursor init() {
		super.self();
		return this;
	}

	public final boolean hasNext() {
		return current != null;
	}

	public final Particle next() {
		LinkNode node = current;
		// Advances before returning; calling next once current is null throws
		// NullPointerException.
		current = node.next;
		return node.value;
	}

	static LinkedCursorPool pool;
}
