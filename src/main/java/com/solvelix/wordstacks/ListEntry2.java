package com.solvelix.wordstacks;

/**
 * An entry of a NodeList: a link of a circular list around a sentinel. An unlinked entry keeps
 * its old links; counted entries add to the list's cached count.
 */
class ListEntry2 {
	ListEntry2 next = null;
	ListEntry2 prev = null;
	Object value = null;
	boolean counted = false;
	boolean unlinked = true;

	public ListEntry2 initNode() {
		this.next = null;
		this.prev = null;
		this.value = null;
		this.unlinked = true;
		return this;
	}

	/**
	 * Links the entry in before successor, after predecessor, or after successor's previous
	 * entry when predecessor is null.
	 */
	public final int link(ListEntry2 successor, ListEntry2 predecessor) {
		this.unlink();
		if (predecessor == null) {
			predecessor = successor.prev;
		}
		this.next = successor;
		this.prev = predecessor;
		successor.prev = this;
		predecessor.next = this;
		this.unlinked = false;
		return 0;
	}

	public final boolean isUnlinked() {
		return this.unlinked;
	}

	/**
	 * Unlinks the entry; unlinking it twice does nothing.
	 */
	public final int unlink() {
		if (!this.unlinked) {
			this.next.prev = this.prev;
			this.prev.next = this.next;
			this.unlinked = true;
		}
		return 0;
	}
}
