/*
 * Array-backed stack of RemoteFileLoader items that also allows indexed reads and removal at any
 * position while keeping order.
 */
package com.solvelix.wordstacks;

class NodeStack3 {

    /**
     * Written into each vacated slot by pop and removeAt.
     */
    static RemoteFileLoader emptySlot;
    RemoteFileLoader[] items = new RemoteFileLoader[0];
    int count = 0;

    public final RemoteFileLoader get(int index) {
        return items[index];
    }

    public final int size() {
        return count;
    }

    /**
     * No empty check: the caller must make sure size() is above zero.
     */
    public final RemoteFileLoader pop() {
        final int idx = --count;
        final RemoteFileLoader[] arr = items;
        final RemoteFileLoader top = arr[idx];
        arr[idx] = emptySlot;
        return top;
    }

    public final void push(RemoteFileLoader item) {
        // Grows only when full, to count*2+10 slots.
        if (count == Utils.arrayLength(items)) items = (RemoteFileLoader[]) Utils.resizeArray(items, count * 2 + 10, RemoteFileLoader.class);
        items[count] = item;
        count = count + 1;
    }

    /**
     * Shifts later items down one place so order is kept, then clears the freed last slot; index
     * must be below count.
     */
    public final void removeAt(int index) {
        while (index < count - 1) {
            items[index] = items[index + 1];
            index = index + 1;
        }
        items[--count] = emptySlot;
    }

    public final NodeStack3 self() {
        return this;
    }
}
