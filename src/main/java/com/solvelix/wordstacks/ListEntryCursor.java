package com.solvelix.wordstacks;

/**
 * Forward cursor over a NodeList's entries (PooledJob.wrap): from the head up to the sentinel,
 * giving each entry's value.
 */
class ListEntryCursor {
	ListEntry2 current = null;
	ListEntry2 end = null;

	public final ListEntryCursor start(ListEntry2 head, ListEntry2 sentinel) {
		this.current = head;
		this.end = sentinel;
		return this;
	}

	public final boolean hasNext() {
		return this.current != this.end;
	}

	public final Object next() {
		ListEntry2 node = this.current;
		this.current = node.next;
		return node.value;
	}
}
