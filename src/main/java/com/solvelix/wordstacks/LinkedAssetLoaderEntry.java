/*
 * Entry in a circular, doubly linked list that holds an AssetLoader2. When detached it points to
 * itself with the linked flag true. insertBetween splices it into a ring and sets the flag false.
 * removeFromList unhooks it and hands it to the shared pool in LinkedAssetLoaderEntryRecycler.
 */
package com.solvelix.wordstacks;

class LinkedAssetLoaderEntry {
    // True while the entry is detached and points only to itself.
    boolean linked = true;

    AssetLoader2 item = null;

    LinkedAssetLoaderEntry prev = null;
    LinkedAssetLoaderEntry next = null;

    /**
     * The entry is pointed back at itself before it is pushed, so a pooled entry holds no links
     * into a live ring; when the pool is null the entry is only reset.
     */
    public final int addToPool() {
        this.next = this;
        this.prev = this;
        this.linked = true;
        if(LinkedAssetLoaderEntryRecycler.pool != null) {
            LinkedAssetLoaderEntryRecycler.pool.push(this);
        }

        return 0;
    }

    public final boolean isLinked() {
        return this.linked;
    }

    public final LinkedAssetLoaderEntry getSelf() {
        return this;
    }

    public final int removeFromList() {
        // Only an entry that is in a ring (flag false) is unhooked and pooled; calling this on a
        // detached entry does nothing, so it is not pushed a second time.
        if(!this.linked) {
            this.prev.next = this.next;
            this.next.prev = this.prev;
            this.addToPool();
        }

        return 0;
    }

    /**
     * Resets to a detached self-loop without fixing up any neighbours, so it belongs on an entry
     * that is not currently in a ring.
     */
    public final LinkedAssetLoaderEntry setItem(AssetLoader2 item) {
        this.item = item;
        this.prev = this;
        this.next = this;
        this.linked = true;
        return this;
    }

    /**
     * First unhooks the entry from any ring it is in, then places it between prev and next. A null
     * prev means "just before next"; for example, with the ring A<->B, insertBetween(B, null)
     * gives A, this, B.
     */
    public final int insertBetween(LinkedAssetLoaderEntry next, LinkedAssetLoaderEntry prev) {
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
}
