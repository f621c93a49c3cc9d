/*
 * Pseudo-random floats drawn from one static seed shared by every caller, so every call advances
 * the same sequence.
 */
package com.solvelix.wordstacks;

class RandomUtil {

    static int seed;

    // Linear congruential generator returning a value in [0, 1)
    public static float nextFloat() {
        int i = seed;
        int next = (i * 1664525) + 1013904223;
        seed = next;
        // Keeps bits 8 to 31 as a 24-bit value and divides by 2^24.
        return ((next >> 8) & 0xFFFFFF) / 1.6777216E7f;
    }

    public static float randomRange(float min, float max) {
        return randomUpTo(max - min) + min;
    }

    public static float randomUpTo(float max) {
        return nextFloat() * max;
    }

}
