package com.solvelix.wordstacks;

/**
 * Reads a DialogListenerList in index order, checking the current size on each hasNext call.
 */
class DialogListenerIterator {
    DialogListenerList items = null;
    int index = 0;

    public final DialogListenerIterator setItems(DialogListenerList items) {
        this.items = items;
        return this;
    }

    public final boolean hasNext() {
        return this.index < this.items.size();
    }

    public final DialogListener next() {
        ++this.index;
        return this.items.items[this.index - 1];
    }
}
