package com.solvelix.wordstacks;

/**
 * Reads an EventRefList in index order, checking the current size on each hasNext call.
 */
class EventRefIterator {
    EventRefList items = null;
    int index = 0;

    public final EventRefIterator setItems(EventRefList items) {
        this.items = items;
        return this;
    }

    public final boolean hasNext() {
        return this.index < this.items.size();
    }

    public final EventRef next() {
        ++this.index;
        return this.items.items[this.index - 1];
    }
}
