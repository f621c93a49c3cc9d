package com.solvelix.wordstacks;

/**
 * Growable array of Category, kept in the order they were pushed.
 */
class CategoryList {
    Category[] items = new Category[0];
    int count = 0;
    static Category emptySlot;

    public final CategoryList self() {
        return this;
    }

    public final int getSize() {
        return this.count;
    }

    /**
     * No check against count.
     */
    public final Category get(int index) {
        return this.items[index];
    }

    public final void push(Category item) {
        // Grows to count*2+10 slots when full.
        if (this.count == Utils.arrayLength(this.items)) {
            this.items = (Category[]) Utils.resizeArray(this.items, this.count * 2 + 10, Category.class);
        }
        this.items[this.count] = item;
        this.count++;
    }

    public final void addAll(CategoryList other) {
        for (int i = 0; i < other.count; i++) {
            this.push(other.items[i]);
        }
    }

    /**
     * Later items shift down one place, keeping their order.
     */
    public final void removeAt(int index) {
        for (int i = index; i < this.count - 1; i++) {
            this.items[i] = this.items[i + 1];
        }
        this.count--;
        this.items[this.count] = emptySlot;
    }

    /**
     * Each call returns a new cursor from the first item.
     */
    public final CategoryCursor createIterator() {
        return new CategoryCursor().setItems(this);
    }
}
