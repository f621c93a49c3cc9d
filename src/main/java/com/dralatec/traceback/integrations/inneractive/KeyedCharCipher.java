package com.dralatec.traceback.integrations.inneractive;

public final class KeyedCharCipher {

    public static char[] shuffle(long mask, char[] chars) {
        char[] result = new char[chars.length];
        int head = 0;
        int tail = 4;
        for (int i = 0; i < chars.length; i++) {
            // Chars with a set mask bit fill the first four slots, the rest go from index 4 on
            if ((mask >>> i & 1L) == 1L && head < 4 || tail >= result.length) {
                result[head] = chars[i];
                head++;
            } else {
                result[tail] = chars[i];
                tail++;
            }
        }
        return result;
    }
}
