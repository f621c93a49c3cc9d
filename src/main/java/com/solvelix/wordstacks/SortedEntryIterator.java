package com.solvelix.wordstacks;

/**
 * Cursor over a SortedStringTable2's nodes in key order, from the node init gives.
 */
class SortedEntryIterator {
    StringAssetLoader2Node current = null;

    public final SortedEntryIterator init(StringAssetLoader2Node first) {
        this.current = first;
        return this;
    }

    public final boolean hasNext() {
        return this.current != null;
    }

    /**
     * Call only while hasNext is true.
     */
    public final StringAssetLoader2Node next() {
        StringAssetLoader2Node node = this.current;
        this.current = node.next();
        return node;
    }
}
