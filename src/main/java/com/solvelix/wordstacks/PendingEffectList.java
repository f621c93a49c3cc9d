package com.solvelix.wordstacks;

/**
 * Growable array of PendingEffect: the effects a CharacterActor was asked to add before its
 * skeleton loaded. Only the first count slots are in use.
 */
class PendingEffectList {
    PendingEffect[] items = new PendingEffect[0];
    int count = 0;
    static PendingEffect emptySlot;

    public final PendingEffectList init() {
        this.items = new PendingEffect[0];
        this.count = 0;
        return this;
    }

    /**
     * Index of the last item, -1 when empty.
     */
    public final int lastIndex() {
        return this.count - 1;
    }

    public final PendingEffect get(int index) {
        // No check against count.
        return this.items[index];
    }

    public final void add(PendingEffect item) {
        if (this.count == Utils.arrayLength(this.items)) {
            // Grows to count*2+10 slots when full.
            this.items = (PendingEffect[]) Utils.resizeArray(this.items, this.count * 2 + 10, PendingEffect.class);
        }
        this.items[this.count] = item;
        this.count++;
    }

    public final void clear() {
        for (int i = 0; i < this.count; i++) {
            this.items[i] = emptySlot;
        }
        this.count = 0;
    }
}
