/*
 * Growable array list of RewardInfo with bounds-checked get, appends one at a time or from a
 * range, and iteration through one of two pooled iterator types.
 */
package com.solvelix.wordstacks;

class RewardInfoList {
    RewardInfo[] items;
    int count;
    static int iteratorCreated;

    RewardInfoList() {
        this.items = new RewardInfo[0];
        this.count = 0;
    }

    public final RewardInfoList init() {
        return this;
    }

    public final RewardInfo get(final int index) {
        // Out-of-range indices, including negative ones, yield null rather than an exception.
        if (index >= 0 && index < this.count) {
            return this.items[index];
        }
        return null;
    }

    public final int size() {
        return this.count;
    }

    public final RewardInfoIterator iterator() {
        // The very first iterator is created differently from all later ones.
        final RewardInfoIterator iterator = (RewardInfoList.iteratorCreated != 0) ? RewardInfoIterator.obtain(this) : PooledReverseIterator.obtain5(this);
        // The flag is static, so it is shared by every RewardInfoList.
        RewardInfoList.iteratorCreated = 1;
        return iterator;
    }

    public final void add(final RewardInfo rewardInfo) {
        // A full array is resized to count*2+10 slots, so 0 grows to 10 and 10 to 30.
        if (this.count == Utils.arrayLength(this.items)) {
            this.items = (RewardInfo[]) Utils.resizeArray(this.items, this.count * 2 + 10, RewardInfo.class);
        }
        this.items[this.count] = rewardInfo;
        ++this.count;
    }

    public final void addRange(final RewardInfo[] array, int start, int length) {
        // end is computed before start is clamped, so addRange(a, -2, 5) copies a[0] to a[2]; end
        // is also capped at the array length, and a length of 0 or less copies nothing.
        int end = length + start;
        if (start < 0) {
            start = 0;
        }
        if (end > Utils.arrayLength(array)) {
            end = Utils.arrayLength(array);
        }
        while (start < end) {
            this.add(array[start]);
            ++start;
        }
    }

    public final void addAll(final RewardInfoList list) {
        // Copies only the first size() entries of the other list's backing array, not its spare
        // capacity.
        this.addRange(list.items, 0, list.size());
    }
}
