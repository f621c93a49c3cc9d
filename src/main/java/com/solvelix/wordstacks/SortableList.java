/*
 * Holds a growable list of season events and sorts it in place with a recursive quicksort that
 * takes the median of three as pivot. compare throws here, so a subclass has to supply it before
 * sort can run. The direction, 1 or -1, multiplies each comparison.
 */
package com.solvelix.wordstacks;

class SortableList {
    SeasonEvent[] items = new SeasonEvent[0];
    int count = 0;

    public final SortableList self() {
        return this;
    }

    /**
     * throw null raises a NullPointerException, so a subclass that sorts must override this
     * method.
     */
    public int compare(SeasonEvent a, SeasonEvent b) {
        throw null;
    }

    /**
     * Indexes outside 0 to count - 1 return null instead of throwing.
     */
    public final SeasonEvent get(int i) {
        if ((i < 0) || (i >= count)) return null;
        return items[i];
    }

    public final int size() {
        return count;
    }

    public final void add(SeasonEvent value) {
        if (count == Utils.arrayLength(items))
            items = (SeasonEvent[]) Utils.resizeArray(items, (count * 2) + 10, SeasonEvent.class);

        items[count] = value;
        count++;
    }

    /**
     * An empty list returns at once. A descending sort flips the sign of every comparison with -1.
     */
    public final void sort(boolean ascending) {
        if (count == 0) return;
        int dir = (ascending == false) ? -1 : 1;
        quickSort(0, count - 1, dir);
    }

    /**
     * True when items[left] must come before items[right] in the chosen direction, that is, when
     * compare times direction is negative.
     */
    public final boolean isOutOfOrder(int left, int right, int direction) {
        return (compare(items[left], items[right]) * direction) < 0;
    }

    public final boolean isOutOfOrderWith(int index, SeasonEvent pivot, int direction) {
        return (compare(items[index], pivot) * direction) < 0;
    }

    public final boolean isOutOfOrderPivot(SeasonEvent pivot, int index, int direction) {
        return (compare(pivot, items[index]) * direction) < 0;
    }

    public final void quickSort(int lo, int hi, int direction) {
        int pivotIndex;
        if (hi <= lo)
            return;
        // With exactly two items, they are swapped when the upper one belongs first.
        if ((lo + 1) == hi) {
            if (isOutOfOrder(hi, lo, direction)) swap(hi, lo);
            return;
        }
        // Orders lo, middle and hi among themselves so the middle holds their median. For example,
        // 5, 1, 3 ascending become 1, 3, 5, and the pivot is 3.
        pivotIndex = ((hi - lo) / 2) + lo;
        if (isOutOfOrder(pivotIndex, lo, direction)) swap(pivotIndex, lo);
        if (isOutOfOrder(hi, pivotIndex, direction)) {
            swap(hi, pivotIndex);
            if (isOutOfOrder(pivotIndex, lo, direction)) swap(pivotIndex, lo);
        }
        int left = lo + 1;
        int right = hi - 1;

        do {
            // The pivot is read again on each pass because swaps can move it, and pivotIndex
            // follows it to its new slot.
            SeasonEvent pivot = items[pivotIndex];
            while (isOutOfOrderWith(left, pivot, direction))
                ++left;

            while (isOutOfOrderPivot(pivot, right, direction))
                --right;

            // The scans have crossed, so partitioning is complete.
            if (left > right) break;

            if (left < right) {
                swap(left, right);
                if (pivotIndex == left) pivotIndex = right;
                else if (pivotIndex == right) pivotIndex = left;
            }
            // Both scans step past the pair just handled, including the case where left equals
            // right.
            ++left;
            --right;
        } while (left <= right);

        // Sorts the lower part lo to right and the upper part left to hi separately.
        quickSort(lo, right, direction);
        quickSort(left, hi, direction);
    }

    public final void swap(int a, int b) {
        SeasonEvent tmp = items[a];
        items[a] = items[b];
        items[b] = tmp;
    }
}
