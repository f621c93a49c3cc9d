/*
 * Growable array list of ItemEntry: add appends at size, and when the array is full it grows to
 * size*2+10. get returns null for any index outside 0 to size-1.
 */
package com.solvelix.wordstacks;

class ItemEntryList
    {
        static ItemEntry emptySlot;
        ItemEntry[] items = new ItemEntry[0];
        int size = 0;
        public final ItemEntryList self() {
            return this;
        }

        public final void clear() {
            // Each used slot gets emptySlot before size drops to 0, so the array keeps its
            // capacity.
            for (int i = 0; i < size; i++) {
                items[i] = emptySlot;
            }
            size = 0;
        }

        public final ItemEntry get(int i) {
            if (i < 0) {
                return null;
            }
            if (i >= size) {
                return null;
            }
            return items[i];
        }

        public final int size() {
            return size;
        }

        public final void add(ItemEntry itemEntry) {
            // Grow the backing array when it is full
            if (size == Utils.arrayLength(items)) {
                items = (ItemEntry[]) Utils.resizeArray(items, (size * 2) + 10, com.solvelix.wordstacks.ItemEntry.class);
            }
            ItemEntry[] itemEntryArr = items;
            int i = size;
            size = i + 1;
            itemEntryArr[i] = itemEntry;
        }

        public final void addRange(ItemEntry[] itemEntryArr, int i, int i2) {
            // Copies from index i up to i+i2, with a negative start raised to 0 and the end capped
            // at the array length. For example, i -2 and i2 5 give an end of 3, so indices 0 to 2
            // are copied.
            int i3 = i2 + i;
            if (i < 0) {
                i = 0;
            }
            if (i3 > Utils.arrayLength(itemEntryArr)) {
                i3 = Utils.arrayLength(itemEntryArr);
            }
            while (i < i3) {
                add(itemEntryArr[i]);
                i++;
            }
        }

        public final void addAll(ItemEntryList itemEntryList) {
            // Passing size rather than the array length copies only live entries, not spare slots.
            addRange(itemEntryList.items, 0, itemEntryList.size());
        }
    }
