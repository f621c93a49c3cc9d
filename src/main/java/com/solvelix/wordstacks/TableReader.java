package com.solvelix.wordstacks;

/**
 * Reads a TableList's items in index order, checking the current size on each hasNext call.
 */
class TableReader {
    TableList items = null;
    int index = 0;

    public final TableReader setItems(TableList items) {
        this.items = items;
        return this;
    }

    public final boolean hasNext() {
        return this.index < this.items.count;
    }

    public final Table next() {
        ++this.index;
        return this.items.items[this.index - 1];
    }
}
