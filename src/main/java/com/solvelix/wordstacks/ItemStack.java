/*
 * A last-in, first-out stack of Item on a growable array. pop returns null when empty and clears
 * the vacated slot, so no stale reference stays behind.
 */
package com.solvelix.wordstacks;

class ItemStack {
    Item[] items;
    int count = 0;
    static Item blank = null;

    ItemStack() {
        final Item[] items2 = new Item[0];
        this.items = items2;
    }

    public final ItemStack self() {
        return this;
    }

    public final boolean isEmpty() {
        return this.count == 0;
    }

    public final Item pop() {
        if (this.count > 0) {
            Item value = this.items[this.count - 1];
            --this.count;
            this.items[this.count] = ItemStack.blank;
            return value;
        }
        return null;
    }

    public final void push(final Item value) {
        // Capacity grows to count * 2 + 10, for example from 0 to 10 and then to 30.
        if (this.count == Utils.arrayLength(this.items)) this.items = (Item[]) Utils.resizeArray(this.items, this.count * 2 + 10, Item.class);
        this.items[this.count] = value;
        ++this.count;
    }
}
