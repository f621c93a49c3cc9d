/*
 * Runs a 64-bit block through 16 Blowfish-style Feistel rounds, using 18 subkeys and the four
 * 256-entry S-boxes of CipherTables.INSTANCE. The result overwrites the four input chars and is
 * also returned as two ints.
 */
package com.dralatec.traceback.integrations.inneractive;

public final class BlockDecoder {

    public static int[] decodeBlock(char[] input, int[] subKeys, boolean encrypt) {
        int[] v = new int[2];

        // Load the input
        v[0] = (input[0] << 16) + input[1];
        v[1] = (input[2] << 16) + input[3];

        // Load the proper sub key order
        if (!encrypt) {
            // Decryption uses the subkeys last to first; the second reverse puts the caller's
            // array back in its order.
            reverse(subKeys);
        }

        for (int n = 0; n < 16; n++) {
            int t = v[0] ^ subKeys[n];
            v[0] = v[1] ^ roundFunction(t);
            v[1] = t;
        }

        v[0] ^= subKeys[16];
        v[1] ^= subKeys[17];

        // Load in correct order
        int swap = v[0]; v[0] = v[1]; v[1] = swap; // swap(v)

        input[0] = (char)(v[0] >>> 16);
        input[1] = (char)v[0];
        input[2] = (char)(v[1] >>> 16);
        input[3] = (char)v[1];

        // Load the proper sub key order
        if (!encrypt) {
            reverse(subKeys);
        }

        return v;
    }

    private static void reverse(int[] a) {
        for (int i = 0; i < a.length / 2; i++) {
            int t = a[i];
            a[i] = a[(a.length - i) - 1];
            a[(a.length - i) - 1] = t;
        }
    }

    private static int roundFunction(int i) {
        CipherTables tables = CipherTables.INSTANCE;
        int[][] sBoxes = tables.sBoxes;
        return ((sBoxes[0][i >>> 24] + sBoxes[1][(i >>> 16) & 255]) ^ sBoxes[2][(i >>> 8) & 255]) + sBoxes[3][i & 255];
    }

}
