/*
 * Walks a LinkedItemList backward, starting at the node just before its sentinel and following
 * prev links until it comes back to the sentinel. Call hasNext before each next, since only
 * hasNext steps past unlinked nodes.
 */
package com.solvelix.wordstacks;

class NodeListIterator {
    LinkedItemList list = null;
    LinkedPairNode current = null;

     public final NodeListIterator setList(LinkedItemList list) {
        this.list = list;
        this.current = list.sentinel.prev;
        return this;
    }

     public final boolean hasNext() {
        // Skip nodes that were unlinked from the list
        while (this.current.prev.next != this.current) {
            this.current = this.current.prev;
        }

        return this.current != list.sentinel;
    }

     public final ListItem next() {
        ListItem item = this.current.value;
        this.current = this.current.prev;
        return item;
    }
}
