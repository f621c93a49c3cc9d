/*
 * Integer index helpers: truncating quotient and remainder, wrap-around previous index and
 * row-major flat index.
 */
package com.dralatec.traceback.integrations.inneractive;

public final class CharPairCodec {

    public static int divide(int dividend, int divisor) {
        return dividend / divisor;
    }

    public static int remainder(int dividend, int divisor) {
        return dividend % divisor;
    }

    /**
     * Adding size first keeps the sum non-negative: index 0 with size 5 gives 4.
     */
    public static int previousIndex(int index, int size) {
        return (index + size - 1) % size;
    }

    public static int linearIndex(int row, int column, int width) {
        return row * width + column;
    }
}
