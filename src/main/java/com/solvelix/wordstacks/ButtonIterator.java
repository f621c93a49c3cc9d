/*
 * Walks a ButtonList in order from index 0, where hasNext compares the index with size() and next
 * returns that element, then advances.
 */
package com.solvelix.wordstacks;

class ButtonIterator {
    ButtonList items = null;
    int index = 0;

     public final ButtonIterator setItems(ButtonList items) {
        this.items = items;
        return this;
    }

     public final boolean hasNext() {
        return this.index < this.items.size();
    }

     public final ToggleButton next() {
        ++this.index;
        return this.items.items[this.index - 1];
    }
}
