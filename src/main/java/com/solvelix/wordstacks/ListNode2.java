/*
 * Node of a doubly linked list that holds a PooledSprite2 and is spliced between two existing
 * neighbours. create takes a node from the shared ListNodeStack in StateStack when one is
 * available and otherwise allocates a new one. remove unlinks the node, and recycle then pushes it
 * back to that pool.
 */
package com.solvelix.wordstacks;

class ListNode2
{
    PooledSprite2 value;
    ListNode2 prev;
    ListNode2 next;
    /**
     * True while the node is not in a list; remove checks it, so a second remove does nothing and
     * the node is not pushed twice.
     */
    boolean unlinked;

    public ListNode2()
    {
        this.value = null;
        this.prev = null;
        this.next = null;
        this.unlinked = true;
    }

    public static ListNode2 create(ListNode2 nextNode, ListNode2 prevNode, PooledSprite2 value)
    {
        ListNodeStack sharedPool = StateStack.sharedPool;
        // Falls back to a new node when there is no shared pool or when isAvailable reports false.
        if (sharedPool != null && sharedPool.isAvailable())
        {
            ListNode2 it = StateStack.sharedPool.pop();
            it.relink(nextNode, prevNode, value);
            return it;
        }
        else
        {
            ListNode2 it = new ListNode2();
            it.link(nextNode, prevNode, value);
            return it;
        }
    }

    public final ListNode2 link(ListNode2 nextNode, ListNode2 prevNode, PooledSprite2 value)
    {
        this.prev = prevNode;
        this.next = nextNode;
        // Both neighbours must be non-null, because each is pointed back at this node.
        prevNode.next = this;
        nextNode.prev = this;
        this.value = value;
        this.unlinked = false;
        return this;
    }

    public final ListNode2 self()
    {
        return this;
    }

    public final int relink(ListNode2 nextNode, ListNode2 prevNode, PooledSprite2 value)
    {
        this.prev = prevNode;
        this.next = nextNode;
        prevNode.next = this;
        nextNode.prev = this;
        this.value = value;
        this.unlinked = false;

        return 0;
    }

    public final int recycle()
    {
        // A recycled node points at itself instead of keeping its old neighbours.
        this.prev = this;
        this.next = this;
        this.unlinked = true;
        ListNodeStack sharedPool = StateStack.sharedPool;
        if (sharedPool != null)
        {
            sharedPool.push(this);
        }
        return 0;
    }

    public final int remove()
    {
        if (!this.unlinked)
        {
            // The neighbours are joined before recycle overwrites prev and next.
            this.prev.next = this.next;
            this.next.prev = this.prev;
            recycle();
        }
        return 0;
    }
}
