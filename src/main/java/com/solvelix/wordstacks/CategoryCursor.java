package com.solvelix.wordstacks;

/**
 * Reads items in index order, checking the current size on each hasNext call.
 */
class CategoryCursor {
    CategoryList items = null;
    int index = 0;

     public final CategoryCursor setItems(CategoryList items) {
        this.items = items;
        return this;
    }

     public final boolean hasNext() {
        return this.index < this.items.count;
    }

     public final Category next() {
        ++this.index;
        return this.items.items[this.index - 1];
    }
}
