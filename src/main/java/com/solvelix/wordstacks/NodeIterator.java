package com.solvelix.wordstacks;

/**
 * Reads items in index order, checking the current size on each hasNext call.
 */
class NodeIterator {
    ItemList items = null;
    int index = 0;

     public final NodeIterator setList(ItemList items) {
        this.items = items;
        return this;
    }

     public final boolean hasNext() {
        return this.index < this.items.getCount();
    }

     public final SceneNode next() {
        ++this.index;
        return this.items.items[this.index - 1];
    }
}
