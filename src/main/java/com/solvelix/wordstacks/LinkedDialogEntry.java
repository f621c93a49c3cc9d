/*
 * Entry in a circular, doubly linked list that holds a Dialog. When detached it points to itself
 * with the linked flag true. obtain either takes an entry from LinkedDialogEntryRecycler's pool or
 * allocates a new one, then splices it between the given neighbours. removeFromList unhooks the
 * entry and returns it to that pool. nextNode and prevNode go through the overridable asSelf.
 */
package com.solvelix.wordstacks;

class LinkedDialogEntry {
    Dialog item = null;

    LinkedDialogEntry prev = null;
    LinkedDialogEntry next = null;

    // True while the entry is detached and points only to itself.
    boolean linked = true;

    public final LinkedDialogEntry getNext() {
        return this.next;
    }

    /**
     * Self-links the entry before pushing it, so a pooled entry holds nothing from a live ring; if
     * the pool is null, nothing is stored.
     */
    public final int addToPool() {
        this.next = this;
        this.prev = this;
        this.linked = true;
        if(LinkedDialogEntryRecycler.pool != null) {
            LinkedDialogEntryRecycler.pool.push(this);
        }

        return 0;
    }

    /**
     * The only non-final method here, so a subclass can change what nextNode and prevNode return.
     */
    public LinkedDialogEntry asSelf() {
        return this;
    }

    public final LinkedDialogEntry getSelf() {
        return this;
    }

    public final Dialog getItem() {
        return this.item;
    }

    public final boolean isLinked() {
        return this.linked;
    }

    public final LinkedDialogEntry nextNode() {
        return this.next.asSelf();
    }

    public final LinkedDialogEntry prevNode() {
        return this.prev.asSelf();
    }

    /**
     * Unhooks the entry from its current ring if it is in one, then inserts it. A null prev
     * resolves to next.prev after that unhook, which places the entry directly before next.
     */
    public final int insertBetween(LinkedDialogEntry next, LinkedDialogEntry prev) {
        if(!this.linked) {
            this.prev.next = this.next;
            this.next.prev = this.prev;
        }

        if(prev == null) {
            prev = next.prev;
        }

        this.prev = prev;
        this.next = next;
        prev.next = this;
        next.prev = this;
        this.linked = false;
        return 0;
    }

    /**
     * Splices the entry in without unhooking it first, so it suits new or pooled self-linked
     * entries; prev and next must both be non-null.
     */
    public final LinkedDialogEntry setLinks(LinkedDialogEntry next, LinkedDialogEntry prev, Dialog item) {
        this.prev = prev;
        this.next = next;
        prev.next = this;
        next.prev = this;
        this.item = item;
        this.linked = false;
        return this;
    }

    // Reuses a pooled entry when one is available.
    public static LinkedDialogEntry obtain(LinkedDialogEntry next, LinkedDialogEntry prev, Dialog item) {
        // Allocates only when there is no pool or the pool is empty. Both paths perform the same
        // splice, so the caller always receives an entry already linked between prev and next.
        if(LinkedDialogEntryRecycler.pool == null || !LinkedDialogEntryRecycler.pool.hasItems()) {
            return new LinkedDialogEntry().setLinks(next, prev, item);
        }

        LinkedDialogEntry entry = LinkedDialogEntryRecycler.pool.pop();
        entry.reset(next, prev, item);
        return entry;
    }

    public final int removeFromList() {
        // Acts only on an entry that is in a ring; a detached entry is left alone and is not
        // pooled twice.
        if(!this.linked) {
            this.prev.next = this.next;
            this.next.prev = this.prev;
            this.addToPool();
        }

        return 0;
    }

    /**
     * Same effect as setLinks, but returns 0 instead of the entry; obtain uses it for pooled
     * entries.
     */
    public final int reset(LinkedDialogEntry next, LinkedDialogEntry prev, Dialog item) {
        this.prev = prev;
        this.next = next;
        prev.next = this;
        next.prev = this;
        this.item = item;
        this.linked = false;
        return 0;
    }
}
