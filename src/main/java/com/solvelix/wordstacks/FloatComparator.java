/*
 * Orders floats ascending for FloatKeyTree and returns -1, 1 or 0; a NaN compared with anything
 * gives 0.
 */
package com.solvelix.wordstacks;

class FloatComparator extends FloatKeyTree {

    @Override
    public int compare(float a, float b) {
        if (a < b) {
            return -1;
        } else {
            return a > b ? 1 : 0;
        }
    }

    public FloatComparator init() {
        super.self();
        return this;
    }
}
