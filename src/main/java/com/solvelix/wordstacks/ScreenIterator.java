package com.solvelix.wordstacks;

/**
 * Reads items in index order, checking the current size on each hasNext call.
 */
class ScreenIterator {
    ScreenList items = null;
    int index = 0;

     public final ScreenIterator setItems(ScreenList items) {
        this.items = items;
        this.index = 0;
        return this;
    }

     public final boolean hasNext() {
        return this.index < this.items.size();
    }

     public final Screen next() {
        ++this.index;
        return this.items.items[this.index - 1];
    }
}
