package com.solvelix.wordstacks;

/**
 * List of Team on a growable array.
 */
class TeamList {
    static Team empty;
    Team[] items = new Team[0];
    int count = 0;

    public final int size() {
        return this.count;
    }

    /**
     * Only live slots are reset, and capacity is kept.
     */
    public final void clear() {
        for (int i = 0; i < this.count; i++) {
            this.items[i] = empty;
        }
        this.count = 0;
    }

    public final void add(Team item) {
        // Capacity grows to count*2+10: 0, 10, 30, 70.
        if (this.count == Utils.arrayLength(this.items)) {
            this.items = (Team[]) Utils.resizeArray(this.items, this.count * 2 + 10, Team.class);
        }
        this.items[this.count] = item;
        this.count++;
    }

    /**
     * An index outside 0..count-1 returns null.
     */
    public final Team get(int index) {
        if (index < 0 || index >= this.count) {
            return null;
        }
        return this.items[index];
    }

    /**
     * Returns false for an index outside 0..count-1. Later items shift left one place and keep
     * their order.
     */
    public final boolean removeAt(int index) {
        if (index < 0 || index >= this.count) {
            return false;
        }
        for (int i = index; i < this.count - 1; i++) {
            this.items[i] = this.items[i + 1];
        }
        this.count--;
        this.items[this.count] = empty;
        return true;
    }
}
