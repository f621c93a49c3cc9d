/*
 * Node of a circular doubly linked list of DisplayNode data. An unlinked node points to itself
 * both ways and has sentinel set to true. insertBefore splices the node between two neighbors and
 * clears the flag. unlink closes the gap, and reset restores the self-loop and offers the node to
 * NodeRegistry.recycler.
 */
package com.solvelix.wordstacks;

class ListNode3 {
    DisplayNode data;
    ListNode3 prev;
    ListNode3 next;
    boolean sentinel;

    ListNode3() {
        super();
        this.data = null;
        this.prev = null;
        this.next = null;
        this.sentinel = true;
    }

    /**
     * Sets the data and makes the node a detached self-loop.
     */
    public final ListNode3 init(DisplayNode data) {
        this.data = data;
        this.prev = this;
        this.next = this;
        this.sentinel = true;
        return this;
    }

    public final boolean isSentinel() {
        return this.sentinel;
    }

    /**
     * Unlinks the node first if it is already in a list, so moving it leaves no stale neighbors. A
     * null prev means next's current predecessor, which inserts the node directly before next.
     */
    public final int insertBefore(ListNode3 next, ListNode3 prev) {
        if (!this.sentinel) {
            ListNode3 oldPrev = this.prev;
            oldPrev.next = this.next;
            this.next.prev = oldPrev;
        }

        if (prev == null) {
            prev = next.prev;
        }

        this.prev = prev;
        this.next = next;
        prev.next = this;
        next.prev = this;
        this.sentinel = false;
        return 0;
    }

    /**
     * Goes through asHead, which is overridable, so a subclass can return a different node for the
     * neighbor.
     */
    public final ListNode3 prev() {
        return this.prev.asHead();
    }

    public final int reset() {
        this.prev = this;
        this.next = this;
        this.sentinel = true;
        // Runs after the self-loop is restored, so the recycler receives a detached node.
        NodeRecycler recycler = NodeRegistry.recycler;
        if (recycler != null) {
            recycler.recycle(this);
        }

        return 0;
    }

    public final ListNode3 next() {
        return this.next.asHead();
    }

    public final int unlink() {
        // Does nothing for a node that is not linked.
        if (!this.sentinel) {
            ListNode3 oldPrev = this.prev;
            oldPrev.next = this.next;
            this.next.prev = oldPrev;
            this.reset();
        }

        return 0;
    }

    public final DisplayNode getData() {
        return this.data;
    }

    public final ListNode3 asNode() {
        return this;
    }

    public ListNode3 asHead() {
        return this;
    }
}
