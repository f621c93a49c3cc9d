package com.solvelix.wordstacks;

/**
 * List of PlayerProfile2 on a growable array.
 */
class ProfileList {
    static PlayerProfile2 empty;
    PlayerProfile2[] items = new PlayerProfile2[0];
    int count = 0;

    public final ProfileList init() {
        return this;
    }

    public final int size() {
        return this.count;
    }

    /**
     * An index outside 0..count-1 returns null.
     */
    public final PlayerProfile2 get(int index) {
        if (index < 0 || index >= this.count) {
            return null;
        }
        return this.items[index];
    }

    public final void add(PlayerProfile2 item) {
        // Capacity grows to count*2+10: 0, 10, 30, 70.
        if (this.count == Utils.arrayLength(this.items)) {
            this.items = (PlayerProfile2[]) Utils.resizeArray(this.items, this.count * 2 + 10, PlayerProfile2.class);
        }
        this.items[this.count] = item;
        this.count++;
    }

    /**
     * An unpooled cursor starting at the first profile.
     */
    public final ProfileCursor iterator() {
        return new ProfileCursor().from(this);
    }
}
