/*
 * Pooled iterator yielding the ints of an IntArrayList from last to first. The static stack must
 * be set before takeFromPool. take starts index at size, next pre-decrements it, and execute drops
 * the list and pools the item.
 */
package com.solvelix.wordstacks;

class ReverseItem extends TokenIterator {
    static ReverseItemStack stack;

    public static ReverseItem takeFromPool() {
        if (stack.isEmpty()) {
            return new ReverseItem().initInstance();
        }
        return stack.pop();
    }

    public static ReverseItem take(IntArrayList list) {
        ReverseItem item = takeFromPool();
        item.source = list;
        item.index = list.size;
        item.schedule();
        return item;
    }

    @Override
    public final int execute() {
        this.source = null;
        stack.push(this);
        return 0;
    }

    @Override
    public final boolean hasNext() {
        // Stops at index 0; a list of size 0 yields nothing.
        return this.index > 0;
    }

    @Override
    public final int next() {
        this.index--;
        return this.source.items[this.index];
    }

    public final ReverseItem initInstance() {
        super.init();
        return this;
    }
}
