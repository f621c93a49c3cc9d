package com.solvelix.wordstacks;

/**
 * A link of the scheduler list (CursorPool) that holds one root SceneNode3. The list is circular
 * around a ListHead sentinel. A removed node is marked and keeps its old links until it is moved
 * back in.
 */
class ListNode {
    ListNode next = null;
    ListNode previous = null;
    SceneNode3 value = null;
    boolean marked = false;

    public ListNode initNode() {
        this.next = null;
        this.previous = null;
        this.value = null;
        this.marked = false;
        return this;
    }

    /**
     * Links a new node between previous and next.
     */
    public static ListNode create(ListNode next, ListNode previous, SceneNode3 value) {
        ListNode node = new ListNode().initNode();
        node.value = value;
        node.next = next;
        node.previous = previous;
        next.previous = node;
        previous.next = node;
        return node;
    }

    public final SceneNode3 getValue() {
        return this.value;
    }

    /**
     * The node itself; the sentinel answers null, so getNext and getPrevious end at the head.
     */
    public ListNode findNext() {
        return this;
    }

    public final ListNode getNext() {
        return this.next.findNext();
    }

    public final ListNode getPrevious() {
        return this.previous.findNext();
    }

    /**
     * The raw next link, which may be the sentinel.
     */
    public final ListNode getSuccessor() {
        return this.next;
    }

    public final boolean isDisposed() {
        return this.marked;
    }

    /**
     * Unlinks the node; removing it twice does nothing.
     */
    public final int remove() {
        if (!this.marked) {
            this.next.previous = this.previous;
            this.previous.next = this.next;
            this.marked = true;
        }
        return 0;
    }

    /**
     * Unlinks the node from where it is (if linked) and links it in before successor, after
     * predecessor, or after successor's previous node when predecessor is null.
     */
    public final int moveBefore(ListNode successor, ListNode predecessor) {
        this.remove();
        if (predecessor == null) {
            predecessor = successor.previous;
        }
        this.next = successor;
        this.previous = predecessor;
        successor.previous = this;
        predecessor.next = this;
        this.marked = false;
        return 0;
    }
}
