/*
 * Mutable record of seven fields. reset sets them back to the constructor's defaults and copyFrom
 * overwrites them field by field from another instance; both return 0.
 */
package com.solvelix.wordstacks;

class MoveState {
    public final MoveState self() {
        return this;
    }

    public final int reset() {
        this.count = 0;
        this.bonus = 0;
        this.row = -1;
        this.active = false;
        this.text = "";
        this.lastIndex = -1;
        this.slot = -1;
        return 0;
    }

    public final int copyFrom(MoveState other) {
        this.count = other.count;
        this.bonus = other.bonus;
        this.row = other.row;
        this.active = other.active;
        // text is copied as a reference, but Java strings are immutable, so neither object can
        // change the other through it.
        this.text = other.text;
        this.lastIndex = other.lastIndex;
        this.slot = other.slot;
        return 0;
    }

    int row;
    boolean active;
    String text;
    int lastIndex;
    int count;
    int bonus;
    int slot;

    MoveState() {
        this.row = -1;
        this.active = false;
        this.text = "";
        this.lastIndex = -1;
        this.count = 0;
        this.bonus = 0;
        this.slot = -1;
    }
}
