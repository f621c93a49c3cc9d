package com.solvelix.wordstacks;

/**
 * Reads items in index order, checking the current size on each hasNext call.
 */
class TableEntryListIterator {
    TableEntryList items = null;
    int index = 0;

     public final TableEntryListIterator init(TableEntryList items) {
        this.items = items;
        return this;
    }

     public final boolean hasNext() {
        return this.index < this.items.size();
    }

     public final TableEntry next() {
        ++this.index;
        return this.items.items[this.index - 1];
    }
}
