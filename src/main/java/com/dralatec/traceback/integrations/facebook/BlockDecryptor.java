/*
 * Runs the same Feistel rounds as BlockCipher, but with a caller-given round count, key and four
 * S-box tables, writing the two halves into output instead of returning them.
 */
package com.dralatec.traceback.integrations.facebook;

public final class BlockDecryptor {
    /**
     * key must hold at least rounds entries for the rounds, and its last two entries feed the
     * final XOR; output needs two slots.
     */
    public static void decrypt(int left, int right, boolean keyInOrder, int rounds, int[] key, int[][] sBoxes, int[] output) {
        int current = left;
        int previous = right;
        if(!keyInOrder) {
            reverseKey(key);
        }

        for(int round = 0; round < rounds; ++round) {
            int mixed = current ^ key[round];
            int sum = sBoxes[0][mixed >>> 24] + sBoxes[1][mixed >>> 16 & 255];
            current = previous ^ (sBoxes[2][mixed >>> 8 & 255] ^ sum) + sBoxes[3][mixed & 255];
            previous = mixed;
        }

        // The final key words come from the end of the array, so their position follows key.length
        // rather than the round count.
        int outLeft = current ^ key[key.length - 2];
        int outRight = previous ^ key[key.length - 1];
        if(!keyInOrder) {
            reverseKey(key);
        }

        // The halves are stored swapped: output[0] gets the right half, output[1] the left.
        output[0] = outRight;
        output[1] = outLeft;
    }

    private static void reverseKey(int[] key) {
        for(int index = 0; index < key.length / 2; ++index) {
            int swap = key[index];
            key[index] = key[key.length - index - 1];
            key[key.length - index - 1] = swap;
        }

    }
}
