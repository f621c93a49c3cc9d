/*
 * Undoes 16 TEA-style rounds on a two-char block with four key chars, all in 16-bit arithmetic.
 */
package com.dralatec.traceback.integrations.inneractive;

public final class CharMixer {

    public static void decipherBlock(char[] block, char k1, char k2, char k3, char k4) {
        char delta = '\ue370';
        for (int i = 0; i < 16; i++) {
            block[1] = (char)(block[1] - (((block[0] << 4) + k3) ^ (block[0] + delta) ^ ((block[0] >>> 5) + k4)));
            int tmp = (block[1] << 4) + k1;
            block[0] = (char)(block[0] - ((tmp ^ (block[1] + delta)) ^ ((block[1] >>> 5) + k2)));
            // delta starts at 16 × 40503 mod 65536 = 58224 and reaches 0 after the last round.
            delta -= 40503;
        }
    }
}
