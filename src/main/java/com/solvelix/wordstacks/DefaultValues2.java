/*
 * Supplies zero as the default int and float value.
 */
package com.solvelix.wordstacks;

class DefaultValues2 {

    public static int getDefaultInt() {
        return 0;
    }
    public static float getDefaultFloat() {
        return 0.00f;
    }
}
