/*
 * Growable array stack of CellIterator objects, kept as a pool: push appends at size and pop
 * removes from the top. When full, the array grows to size*2+10, so capacity goes 0, 10, 30.
 */
package com.solvelix.wordstacks;

class CellIteratorStack
    {
        static CellIterator emptySlot;
        CellIterator[] items = new CellIterator[0];
        int size = 0;
        public final CellIteratorStack self() {
            return this;
        }

        public final boolean isEmpty() {
            return size == 0;
        }

        public final CellIterator pop() {
            // An empty stack returns null instead of throwing.
            if (size <= 0) {
                return null;
            }
            int i = size - 1;
            size = i;
            CellIterator cellIterator = items[i];
            // The vacated slot is overwritten with the static emptySlot, so the popped item is no
            // longer held there.
            items[i] = emptySlot;
            return cellIterator;
        }

        public final void push(CellIterator cellIterator) {
            // Grow the backing array when it is full
            if (size == Utils.arrayLength(items)) {
                items = (CellIterator[]) Utils.resizeArray(items, (size * 2) + 10, com.solvelix.wordstacks.CellIterator.class);
            }
            CellIterator[] cellIteratorArr = items;
            int i = size;
            size = i + 1;
            cellIteratorArr[i] = cellIterator;
        }
    }
