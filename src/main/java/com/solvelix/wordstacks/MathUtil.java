/*
 * Static helpers for absolute value, clamping, minimum, maximum and choosing between two floats by
 * a condition.
 */
package com.solvelix.wordstacks;

class MathUtil {
    public static int absInt(int v) {
        // Negating Integer.MIN_VALUE overflows, so that input comes back unchanged and negative.
        return (v >= 0 ? v : -v);
    }

    public static float absFloat(float v) {
        return (v >= 0.0f ? v : -v);
    }

    public static int clampInt(int v, int lo, int hi) {
        // lo is tested first, so when lo exceeds hi the result is lo; clampInt(5, 0, 3) gives 3.
        return (v < lo ? lo : (v > hi ? hi : v));
    }

    public static int maxInt(int a, int b) {
        return (a > b ? a : b);
    }

    public static float maxFloat(float a, float b) {
        return (a > b ? a : b);
    }

    public static int minInt(int a, int b) {
        return (a < b ? a : b);
    }

    public static float minFloat(float a, float b) {
        return (a < b ? a : b);
    }

    public static float select(boolean condition, float a, float b) {
        return (condition ? a : b);
    }
}
