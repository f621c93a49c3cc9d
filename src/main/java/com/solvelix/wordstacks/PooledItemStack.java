/*
 * Growable array stack of PooledItem used as a pool: push appends at size, growing to size*2+10
 * when full (0, then 10, then 30). pop takes the top item, or null when empty.
 */
package com.solvelix.wordstacks;

class PooledItemStack
    {
        static PooledItem emptySlot;
        PooledItem[] items = new PooledItem[0];
        int size = 0;
        public final PooledItemStack self() {
            return this;
        }

        public final boolean isEmpty() {
            return size == 0;
        }

        public final PooledItem pop() {
            if (size <= 0) {
                return null;
            }
            int i = size - 1;
            size = i;
            PooledItem item = items[i];
            // emptySlot replaces the popped entry, so the array no longer holds that item.
            items[i] = emptySlot;
            return item;
        }

        public final void push(PooledItem item) {
            // Grow the backing array when it is full
            if (size == Utils.arrayLength(items)) {
                items = (PooledItem[]) Utils.resizeArray(items, (size * 2) + 10, com.solvelix.wordstacks.PooledItem.class);
            }
            PooledItem[] pooledItemArr = items;
            int i = size;
            size = i + 1;
            pooledItemArr[i] = item;
        }
    }
