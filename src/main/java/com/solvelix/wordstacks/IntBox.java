/*
 * Holds one mutable int that starts at 0, with a chaining setter, a getter and a decimal string
 * form.
 */
package com.solvelix.wordstacks;

class IntBox {
    public final IntBox setValue(int v) {
        this.value = v;
        return this;
    }

    public final int getValue() {
        return this.value;
    }

    public final String valueString() {
        return String.valueOf(this.value);
    }

    int value;

    IntBox() {
        this.value = 0;
    }
}
