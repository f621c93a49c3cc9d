package com.solvelix.wordstacks;

/**
 * SoundManager's cached sound streams, oldest first: a circular list of LinkedAssetLoaderEntry
 * around a sentinel entry. add appends at the back, poll takes from the front.
 */
class StreamCache {
    LinkedAssetLoaderEntry sentinel = null;

    public final StreamCache self() {
        LinkedAssetLoaderEntry head = new LinkedAssetLoaderEntry();
        head.prev = head;
        head.next = head;
        this.sentinel = head;
        return this;
    }

    public final int add(LinkedAssetLoaderEntry entry) {
        entry.insertBetween(this.sentinel, null);
        return 0;
    }

    /**
     * An entry that is not in the list is left alone.
     */
    public final int remove(LinkedAssetLoaderEntry entry) {
        entry.removeFromList();
        return 0;
    }

    public final int size() {
        int count = 0;
        for (LinkedAssetLoaderEntry e = this.sentinel.next; e != this.sentinel; e = e.next) {
            count++;
        }
        return count;
    }

    /**
     * Unlinks the oldest entry and gives its sound; null when the list is empty.
     */
    public final AssetLoader2 poll() {
        LinkedAssetLoaderEntry first = this.sentinel.next;
        if (first == this.sentinel) {
            return null;
        }
        AssetLoader2 item = first.item;
        first.removeFromList();
        return item;
    }
}
