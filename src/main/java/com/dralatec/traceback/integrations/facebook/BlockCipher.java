/*
 * Runs a 16-round Feistel transform over one 64-bit block held as four 16-bit chars, mixing each
 * half with a key word and a four-table round function from FeistelRounds. The block array is
 * overwritten in place and the same two halves are also returned as ints; when keyInOrder is false
 * the key is reversed for the run and reversed back before returning.
 */
package com.dralatec.traceback.integrations.facebook;

public final class BlockCipher {
    /**
     * Needs at least four chars in block and at least 18 key words: rounds use key[0..15] and the
     * final XOR uses key[16] and key[17].
     */
    public static int[] cipherBlock(char[] block, int[] key, boolean keyInOrder) {
        // Chars are unsigned 16-bit, so shifting block[0] left by 16 and adding block[1] packs two
        // chars into one int.
        int current = (block[0] << 16) + block[1];
        int previous = (block[2] << 16) + block[3];
        if(!keyInOrder) {
            reverseKey(key);
        }

        for(int round = 0; round < 16; ++round) {
            int mixed = current ^ key[round];
            // Each round swaps halves: the new current is the old previous XOR F(mixed), and mixed
            // becomes the next previous.
            current = previous ^ roundFunction(mixed);
            previous = mixed;
        }

        // The halves come out swapped, and each is XORed with one of the two last key words.
        int outRight = current ^ key[16];
        int outLeft = previous ^ key[17];
        int[] result = new int[]{outLeft, outRight};
        // The >>> 16 takes the high 16 bits and the char cast keeps the low 16, splitting each int
        // back into two chars.
        block[0] = (char)(outLeft >>> 16);
        block[1] = (char)outLeft;
        block[2] = (char)(outRight >>> 16);
        block[3] = (char)outRight;
        if(!keyInOrder) {
            reverseKey(key);
        }

        return result;
    }

    private static void reverseKey(int[] key) {
        for(int index = 0; index < key.length / 2; ++index) {
            int swap = key[index];
            key[index] = key[key.length - index - 1];
            key[key.length - index - 1] = swap;
        }

    }

    private static int roundFunction(int value) {
        FeistelRounds rounds = FeistelRounds.instance;
        // Splits value into four bytes, high to low, each indexing one 256-entry table; the result
        // is ((T0 + T1) XOR T2) + T3, with int addition wrapping on overflow.
        return (rounds.tables[0][value >>> 24] + rounds.tables[1][value >>> 16 & 255] ^ rounds.tables[2][value >>> 8 & 255]) + rounds.tables[3][value & 255];
    }
}
