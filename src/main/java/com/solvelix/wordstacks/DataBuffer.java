/*
 * Wraps a native byte buffer with two ways to fill it from an asset name, plus readers that turn a
 * byte range into text. fromString loads directly and returns null when loadFromAsset fails.
 * writeTo passes a new buffer, the name and a completion callback to a KeyedLoader and returns
 * after launching it. readString and readStringTail go through readIntArray, which goes through
 * readInts2, and both of those cut the requested range down to capacity before copying.
 */
package com.solvelix.wordstacks;

class DataBuffer extends NativeByteBuffer {
    /**
     * Returns the filled buffer only when loadFromAsset reports success; otherwise the caller gets
     * null and must check for it.
     */
    public static DataBuffer fromString(String s) {
        DataBuffer buffer = new DataBuffer();
        buffer.self();
        if (buffer.loadFromAsset(s)) {
            return buffer;
        }
        return null;
    }

    /**
     * Nothing is returned and no reference to the buffer is kept here; the loader receives the
     * buffer, the name and the callback.
     */
    public static void writeTo(String s, DoneListener callback) {
        DataBuffer buffer = new DataBuffer();
        buffer.self();
        KeyedLoader loader = new KeyedLoader();
        loader.init(buffer, s, callback);
        loader.launch();
    }

    public final DataBuffer allocate2(int size) {
        if (!allocate(size)) {
            Utils.throwRuntime("Allocate DataBuffer failed");
            throw null;
        }
        return this;
    }

    /**
     * count is first cut to the bytes left before capacity and then to the room left in target, so
     * with capacity 10, offset 8 and count 5 only 2 values are copied.
     */
    public final void readInts2(int offset, int[] target, int targetOffset, int count) {
        if (offset + count > capacity()) {
            count = capacity() - offset;
        }
        if (targetOffset + count > Utils.arrayLength(target)) {
            count = Utils.arrayLength(target) - targetOffset;
        }
        for (int k = 0; k < count; k++) {
            target[targetOffset + k] = readByte(offset + k);
        }
    }

    public final int[] readIntArray(int offset, int length) {
        // The array is sized after clamping, so asking for 5 bytes at offset 8 of a 10-byte buffer
        // gives a 2-element array.
        if (offset + length > capacity()) {
            length = capacity() - offset;
        }
        int[] values = new int[length];
        readInts2(offset, values, 0, length);
        return values;
    }

    /**
     * "utf8" decodes one- to four-byte sequences, e.g. 0xC3 0xA9 gives (0x03 << 6) | 0x29 = 0xE9;
     * four-byte ones become a surrogate pair. Stray continuation bytes and cut-off sequences return
     * the raw values instead. Any encoding other than "utf8" or "ascii" throws.
     */
    public final String readString(int offset, int length, String encoding) {
        int cmp = encoding.compareTo("utf8");
        int idx = 0;
        if (cmp == 0) {
            int[] raw = readIntArray(offset, length);
            int rawLen = Utils.arrayLength(raw);
            int[] decoded = new int[rawLen];
            int rawPos = 0;
            int outPos = 0;
            int failed;
            // Decode one- to four-byte UTF-8 sequences; on malformed input fall back to the raw bytes
            while (true) {
                // failed is set to 1 at the start of each pass and cleared only when all input is
                // consumed, so every break below leaves it at 1 and the method returns the
                // undecoded bytes.
                failed = 1;
                if (rawPos >= rawLen) {
                    failed = 0;
                    break;
                }
                int code = raw[rawPos] & 0xFF;
                rawPos++;
                if ((code & 0x80) != 0) {
                    if ((code & 0xE0) == 0xC0) {
                        if (rawPos >= rawLen || (raw[rawPos] & 0xC0) != 0x80) {
                            break;
                        }
                        code = ((code & 0x1F) << 6) | (raw[rawPos] & 0x3F);
                        rawPos++;
                    } else if ((code & 0xF8) == 0xF0) {
                        if (rawPos + 2 >= rawLen || (raw[rawPos] & 0xC0) != 0x80 || (raw[rawPos + 1] & 0xC0) != 0x80 || (raw[rawPos + 2] & 0xC0) != 0x80) {
                            break;
                        }
                        // Subtracting 0x10000 leaves a 20-bit value that is split into two
                        // surrogates: U+1F600 gives 0xF600, high 0xD800 + 0x3D = 0xD83D and low
                        // 0xDC00 + 0x200 = 0xDE00.
                        code = (((code & 0x7) << 18) | ((raw[rawPos] & 0x3F) << 12) | ((raw[rawPos + 1] & 0x3F) << 6) | (raw[rawPos + 2] & 0x3F)) - 0x10000;
                        rawPos += 3;
                        decoded[outPos++] = 0xD800 + (code >> 10);
                        code = 0xDC00 + (code & 0x3FF);
                    } else {
                        // Reached for any lead byte that is neither 110xxxxx nor 11110xxx; only
                        // 1110xxxx continues, so a stray 10xxxxxx or an 11111xxx byte ends
                        // decoding.
                        if ((code & 0xF0) != 0xE0) {
                            break;
                        }
                        int nextPos = rawPos + 1;
                        if (nextPos >= rawLen || (raw[rawPos] & 0xC0) != 0x80 || (raw[nextPos] & 0xC0) != 0x80) {
                            break;
                        }
                        code = ((code & 0xF) << 12) | ((raw[rawPos] & 0x3F) << 6) | (raw[nextPos] & 0x3F);
                        rawPos += 2;
                    }
                }
                decoded[outPos] = code;
                outPos++;
            }
            if (failed != 0) return Utils.charsToString(raw);
            // Multi-byte sequences produce fewer characters than bytes, so the unused tail of
            // decoded is cut off; for example, C3 A9 fills one slot out of two.
            if (outPos < rawLen) {
                return Utils.charsToString((int[]) Utils.copyArrayRange(decoded, 0, outPos));
            }
            return Utils.charsToString(decoded);
        }
        if (encoding.compareTo("ascii") != 0) {
            Utils.throwRuntime("Invalid string encoding:" + encoding);
            throw null;
        }
        int[] raw = readIntArray(offset, length);
        for (; idx < Utils.arrayLength(raw); idx++) {
            // Only the low eight bits of each value are kept before conversion to characters.
            raw[idx] &= 0xFF;
        }
        return Utils.charsToString(raw);
    }

    /**
     * Reads from offset to the end of the buffer's capacity.
     */
    public final String readStringTail(int offset, String encoding) {
        return readString(offset, capacity() - offset, encoding);
    }

    public final DataBuffer self() {
        return this;
    }
}
