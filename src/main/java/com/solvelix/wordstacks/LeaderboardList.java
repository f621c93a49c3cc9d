package com.solvelix.wordstacks;

/**
 * Leaderboard entries in rank order; only the first count slots are in use.
 */
class LeaderboardList {
    PlayerEntry[] items = new PlayerEntry[0];
    int count = 0;
    static PlayerEntry emptySlot;

    public final LeaderboardList init() {
        this.items = new PlayerEntry[0];
        this.count = 0;
        return this;
    }

    public final int size() {
        return this.count;
    }

    public final PlayerEntry get(int index) {
        // No check against count.
        return this.items[index];
    }

    public final void add(PlayerEntry item) {
        if (this.count == Utils.arrayLength(this.items)) {
            // Grows to count*2+10 slots when full.
            this.items = (PlayerEntry[]) Utils.resizeArray(this.items, this.count * 2 + 10, PlayerEntry.class);
        }
        this.items[this.count] = item;
        this.count++;
    }

    public final void insert(int index, PlayerEntry item) {
        // index must lie in 0..count; later items shift up one place.
        if (this.count == Utils.arrayLength(this.items)) {
            // Grows to count*2+10 slots when full.
            this.items = (PlayerEntry[]) Utils.resizeArray(this.items, this.count * 2 + 10, PlayerEntry.class);
        }
        for (int i = this.count; i > index; i--) {
            this.items[i] = this.items[i - 1];
        }
        this.items[index] = item;
        this.count++;
    }

    public final void clear() {
        for (int i = 0; i < this.count; i++) {
            this.items[i] = emptySlot;
        }
        this.count = 0;
    }
}
