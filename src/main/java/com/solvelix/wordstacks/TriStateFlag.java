package com.solvelix.wordstacks;

/**
 * A boolean that may also be unset: Widget3 keeps its timed active state in one. While unset, get
 * reports false and isSet tells the caller to look elsewhere.
 */
class TriStateFlag {
    boolean value = false;
    boolean present = false;

    public final TriStateFlag init() {
        this.value = false;
        this.present = false;
        return this;
    }

    public final int set(boolean value) {
        this.value = value;
        this.present = true;
        return 0;
    }

    public final boolean isSet() {
        return this.present;
    }

    public final boolean get() {
        return this.value;
    }

    public final int clear() {
        this.value = false;
        this.present = false;
        return 0;
    }
}
