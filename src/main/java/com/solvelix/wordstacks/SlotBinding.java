/*
 * Plain holder for an index, an owner node and a level. set and assign overwrite all three, while
 * clear resets index and owner but leaves level unchanged.
 */
package com.solvelix.wordstacks;

class SlotBinding {

    int index;
    DisplayNode owner;
    int level;

    SlotBinding() {
        this.index = 0;
        this.owner = null;
        this.level = 0;
    }

    public final SlotBinding set(int defId, DisplayNode post2, int ptr) {
        this.assign(defId, post2, ptr);
        return this;
    }

    public final int clear() {
        this.index = 0;
        this.owner = null;
        return 0;
    }

    public final int assign(int index, DisplayNode owner, int level) {
        this.index = index;
        this.owner = owner;
        this.level = level;
        return 0;
    }

}
