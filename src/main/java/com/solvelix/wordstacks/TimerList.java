/*
 * Growable array list of Timer: add appends, growing the array to size*2+10 when full. get returns
 * null outside 0 to size-1, and removeLast pops the final element. remove(int) keeps the order by
 * shifting unless unordered is set, in which case the last element fills the gap.
 */
package com.solvelix.wordstacks;

class TimerList
    {
        static Timer emptySlot;
        int size = 0;
        Timer[] items = new Timer[0];
        boolean unordered = false;
        public final void clear() {
            // Used slots are overwritten with emptySlot; capacity is kept.
            for (int i = 0; i < size; i++) {
                items[i] = emptySlot;
            }
            size = 0;
        }

        public final int setUnordered(boolean z) {
            unordered = z;
            return 0;
        }

        public final Timer get(int i) {
            if (i < 0) {
                return null;
            }
            if (i >= size) {
                return null;
            }
            return items[i];
        }

        public final boolean isNotEmpty() {
            return size > 0;
        }

        public final int size() {
            return size;
        }

        public final Timer removeLast() {
            if (size <= 0) {
                return null;
            }
            int i = size - 1;
            size = i;
            Timer timer = items[i];
            items[i] = emptySlot;
            return timer;
        }

        public final void add(Timer timer) {
            // Grow the backing array when it is full
            if (size == Utils.arrayLength(items)) {
                items = (Timer[]) Utils.resizeArray(items, (size * 2) + 10, com.solvelix.wordstacks.Timer.class);
            }
            Timer[] timerArr = items;
            int i = size;
            size = i + 1;
            timerArr[i] = timer;
        }

        public final boolean remove(int i) {
            if (i < 0) {
                return false;
            }
            if (i >= size) {
                return false;
            }
            // Unordered removal moves the last element into the gap, otherwise shift down
            if (unordered) {
                if (size > 0) {
                    items[i] = items[size - 1];
                }
            } else {
                while (i < size - 1) {
                    items[i] = items[i + 1];
                    i++;
                }
            }
            // After either move, the last slot holds a duplicate or the removed item itself, so it
            // is cleared once size drops.
            int i2 = size - 1;
            size = i2;
            items[i2] = emptySlot;
            return true;
        }

        public final TimerList self() {
            return this;
        }
    }
