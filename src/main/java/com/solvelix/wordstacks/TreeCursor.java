package com.solvelix.wordstacks;

/** An iterator over tree nodes, following each node's successor. */
class TreeCursor {
    StringKeyNode current = null;

    /**
     * A null start node gives an empty iteration; hasNext is false at once.
     */
    final public TreeCursor start(StringKeyNode node) {
        this.current = node;
        return this;
    }

    /**
     * Checks whether there are more nodes available for iteration.
     * <p>
     * @return true if there are more nodes; false otherwise
     */
    public final boolean hasNext() {
        return this.current != null;
    }

    /**
     * Retrieves the current node and advances the iterator to its successor.
     * <p>
     * @return the next StringKeyNode
     */
    public final StringKeyNode next() {
        // Calling next when hasNext is false throws, since current is null.
        StringKeyNode result = this.current;
        this.current = result.successor();
        return result;
    }
}
