/*
 * Runs a chosen number of Feistel rounds over two ints with caller-given subkeys and four lookup
 * tables, writing the halves swapped into output. With 16 rounds, 18 subkeys and the CipherTables
 * S-boxes it yields the same two ints as BlockDecoder.decodeBlock.
 */
package com.dralatec.traceback.integrations.inneractive;

public final class FeistelRounds {

    public static void process(int input0, int input1, boolean forward, int rounds, int[] subKeys, int[][] tables, int[] output) {
        // Load the proper sub key order
        if (!forward) {
            reverse(subKeys);
        }

        // Load the input
        int v0 = input0;
        int v1 = input1;

        int n = 0;
        while (n < rounds) {
            v0 ^= subKeys[n];

            int idx0 = v0 >>> 24;
            int idx1 = (v0 >>> 16) & 255;
            int idx2 = (v0 >>> 8) & 255;
            int idx3 = v0 & 255;

            int sum01 = (tables[0][idx0] + tables[1][idx1]) ^ tables[2][idx2];
            v1 ^= sum01 + tables[3][idx3];

            int swap = v0; v0 = v1; v1 = swap;
            n++;
        }

        // Needs subKeys.length of at least rounds + 2 so the rounds don't reuse these two keys; on
        // a backward run they are the original first two, since the array is reversed.
        v0 ^= subKeys[subKeys.length - 2];
        v1 ^= subKeys[subKeys.length - 1];

        // Load the proper sub key order
        if (!forward) {
            reverse(subKeys);
        }

        output[0] = v1;
        output[1] = v0;
    }

    private static void reverse(int[] a) {
        for (int i = 0; i < a.length / 2; i++) {
            int t = a[i];
            a[i] = a[a.length - i - 1];
            a[a.length - i - 1] = t;
        }
    }
}
