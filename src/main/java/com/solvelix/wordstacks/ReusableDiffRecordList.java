/*
 * An AccessoryList whose reuse resets base state and whose compare orders ints ascending by
 * difference.
 */
package com.solvelix.wordstacks;

class ReusableDiffRecordList extends AccessoryList {
    public final ReusableDiffRecordList reuse() {
        super.reset();
        return this;
    }
    
    @Override
    public final int compare(int i, int i2) {
        return i - i2;
    }
}
