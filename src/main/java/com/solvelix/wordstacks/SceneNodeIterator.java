package com.solvelix.wordstacks;

/**
 * Reads an ItemList's SceneNodes (a movie's nodes or a node's children) in index order, checking
 * the current count on each hasNext call.
 */
class SceneNodeIterator {
    ItemList list = null;
    int index = 0;

    public final SceneNodeIterator setList(ItemList list) {
        this.list = list;
        this.index = 0;
        return this;
    }

    public final boolean hasNext() {
        return this.index < this.list.getCount();
    }

    public final SceneNode next() {
        ++this.index;
        return this.list.items[this.index - 1];
    }
}
