package com.solvelix.wordstacks;

/**
 * LIFO stack of SettingEntry on a growable array: pop takes the most recently pushed entry.
 */
class SettingEntryStack {
    static SettingEntry empty;
    SettingEntry[] items = new SettingEntry[0];
    int count = 0;

    /**
     * Only live slots are reset, and capacity is kept.
     */
    public final void clear() {
        for (int i = 0; i < this.count; i++) {
            this.items[i] = empty;
        }
        this.count = 0;
    }

    public final void push(SettingEntry item) {
        // Capacity grows to count*2+10: 0, 10, 30, 70.
        if (this.count == Utils.arrayLength(this.items)) {
            this.items = (SettingEntry[]) Utils.resizeArray(this.items, this.count * 2 + 10, SettingEntry.class);
        }
        this.items[this.count] = item;
        this.count++;
    }

    public final boolean isEmpty() {
        return this.count == 0;
    }

    /**
     * An empty list returns null; the vacated slot is reset so the array drops the item.
     */
    public final SettingEntry pop() {
        if (this.count > 0) {
            this.count--;
            SettingEntry item = this.items[this.count];
            this.items[this.count] = empty;
            return item;
        }
        return null;
    }
}
