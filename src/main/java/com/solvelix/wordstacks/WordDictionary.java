/*
 * Static word dictionary packed into one int array, named bitmap, that forms a trie. Each node
 * starts with blockCount bitmap words holding one bit per character rank, followed by one slot per
 * set bit. A slot holds a positive child node start or a non-positive terminal value.
 * parseDictionary reads a JSON header, giving root offsets per word length, the character table
 * and the array length, and then loads the array. scoreWord walks a word down the trie, search
 * follows random paths to an in-range terminal value, and checkWord rewrites terminal values. All
 * state is static, so each load replaces it for every caller.
 */
package com.solvelix.wordstacks;

class WordDictionary implements DoneListener {
    /**
     * Set to 1 after a null source, 2 while an async load is pending and 3 once a buffer is
     * parsed; isLoaded accepts 1 or 3.
     */
    static int loadState;
    static DataBuffer loader;
    static String dataKey;
    /**
     * Character code for each rank; search uses it to turn chosen ranks back into text.
     */
    static int[] charCodes;
    /**
     * Maps a character code to its rank, which is the bit position used in node bitmaps.
     */
    static IntSubtractor2 charIndex;
    /**
     * Number of bitmap words per node; a node's child slots start at nodeStart + blockCount.
     */
    static int blockCount;
    /**
     * Root node start for each word length, indexed by the length itself.
     */
    static int[] prefixOffsets;
    static int[] bitmap;
    static String result;
    static WordDictionary instance;
    /**
     * Weight sum for every 13-bit value, filled by initTables from bitWeights, which must be
     * assigned before initTables runs.
     */
    static int[] blockSums;
    static int[] bitWeights;

    public static int extractBits(int value, int bits) {
        // The mask keeps the low bits bits of value, with bits capped at 31. For example, bits 5
        // gives 0x1F, bits 0 gives 0, and bits 31 gives 0x7FFFFFFF.
        return sumBlocks(value & (Integer.MAX_VALUE >> (31 - ((bits > 31) ? 31 : bits))));
    }

    public static int scoreWordOfLength(String text, int length) {
        // Lengths outside 2 to 15 score 0. If the word ends on a slot holding -7, the score is 7.
        // A missing child, or a word that stops on a positive node, scores 0.
        if ((length > 15)
            || (length < 2)) {
            return 0;
        }
        int node = walkString(prefixOffsets[length], text, 0, length - 1);
        return -((node > 0) ? 0 : node);
    }

    public static int scoreWord(String text) {
        return scoreWordOfLength(text, text.length());
    }

    public static int stepNode(int nodeIndex, int charCode) {
        // The character is mapped to its rank before the child is looked up.
        return lookupChild(nodeIndex, charIndex.getValue(charCode));
    }

    public static int lookupChild(int nodeIndex, int childRank) {
        int idx = findIndex(nodeIndex, childRank);
        // Slot 0 can mean "no child", because findIndex only returns real slots at nodeStart +
        // blockCount or beyond, and blockCount is at least 1.
        if (idx == 0) {
            return 0;
        }
        return bitmap[idx];
    }

    public static int walkString(int node, String text, int start, int end) {
        // A negative start returns 0 without reading text. Otherwise the walk covers start to end
        // inclusive and stops at the first value that is 0 (missing child) or negative (terminal
        // value).
        if (node < 0) {
            return 0;
        }
        for (int i = start; i <= end; i += 1) {
            node = stepNode(node, text.charAt(i));
            if (node <= 0) {
                return node;
            }
        }
        return node;
    }

    public static int sumBlocks(int value) {
        // The value is split into bits 0-12, 13-25 and 26-31. The top chunk is masked to 6 bits,
        // which drops the sign bits copied in by the arithmetic shift.
        return (blockSums[value & 0x1FFF] + blockSums[(value >> 13) & 0x1FFF]) + blockSums[(value >> 26) & 0x3F];
    }

    // The data starts with a JSON header; the node table follows right after it.
    public static int parseDictionary(DataBuffer src) {
        // Tables are rebuilt first, so even a null source leaves prefixOffsets as 16 zeros before
        // loadState becomes 1.
        initTables();
        if (src == null) {
            WordDictionary.loadState = 1;
            return 0;
        }
        WordDictionary.loadState = 3;
        String jsonBuf = "";
        int braceDepth = 0;
        // The header is read one byte at a time until the brace count returns to zero. Its string
        // length then serves as the byte offset of the int table read at the end.
        for (int i = 0; i < src.capacity(); i += 1) {
            String part = src.readString(i, 1, "utf8");
            jsonBuf += part;
            if (part.compareTo("{") == 0) {
                braceDepth += 1;
            } else {
                if (part.compareTo("}") == 0) {
                    braceDepth -= 1;
                    if (braceDepth == 0) {
                        break;
                    }
                }
            }
        }
        int jsonLen = jsonBuf.length();
        JsonObject obj = new JsonObject();
        obj.parse(jsonBuf);
        JsonArray2 prefixArr = obj.getArray("of");
        JsonArray2 bitmapArr = obj.getArray("dl");
        // The first element of the dl array gives the table length in ints.
        int bitmapSize = bitmapArr.getIntOrDefault(0, 0);
        JsonArray2 charArr = obj.getArray("uc");
        JsonObject charMap = obj.getObject("cm");
        // If either the character list or the map is missing, the alphabet defaults to codes 97 to
        // 122 with ranks 0 to 25, each upper-case form gets the same rank, and nodes use one
        // bitmap word.
        if ((charArr == null) || (charMap == null)) {
            WordDictionary.charCodes = new int[26];
            IntSubtractor2 ct = new IntSubtractor2();
            ct.init();
            WordDictionary.charIndex = ct;
            WordDictionary.blockCount = 1;
            for (int i = 0; i < 26; i += 1) {
                int code = 97 + i;
                WordDictionary.charCodes[i] = code;
                WordDictionary.charIndex.insertNode(code, i);
                WordDictionary.charIndex.insertNode(Browser.toUpperChar(code), i);
            }
        } else {
            int maxCode = 0;
            for (int i = 0; i < charArr.size(); i += 1) {
                int code = charArr.getIntOrDefault(i, 0);
                if (code > maxCode) {
                    maxCode = code;
                }
            }
            int numChars = charArr.size();
            WordDictionary.charCodes = new int[numChars];
            // One word per 32 ranks, plus one: 26 characters give 1 word, while 32 or 40
            // characters give 2.
            WordDictionary.blockCount = Utils.arrayLength(WordDictionary.charCodes) / 32 + 1;
            for (int i = 0; i < charArr.size(); i += 1) {
                int code = charArr.getIntOrDefault(i, 0);
                WordDictionary.charCodes[i] = code;
            }
            IntSubtractor2 ct = new IntSubtractor2();
            ct.init();
            WordDictionary.charIndex = ct;
            StringNodeCursor cmKeys = charMap.keys().iterator();
            while (cmKeys.hasNext()) {
                String keyStr = cmKeys.next();
                // Map keys are character codes written as decimal text, and parseInt throws on any
                // other key.
                int code = (Integer.parseInt(keyStr.trim()));
                int ci = charMap.readInt(keyStr, 0);
                WordDictionary.charIndex.insertNode(code, ci);
            }
        }
        WordDictionary.prefixOffsets = new int[prefixArr.size()];
        for (int i = 0; i < prefixArr.size(); i += 1) {
            WordDictionary.prefixOffsets[i] = prefixArr.getIntOrDefault(i, 0);
        }
        WordDictionary.bitmap = new int[bitmapSize];
        // The int table begins immediately after the header bytes.
        src.readInts(jsonLen, WordDictionary.bitmap, 0, bitmapSize);
        return 0;
    }

    public static int load(String key) {
        WordDictionary.dataKey = key;
        // Synchronous path: builds the data path from the key and parses the result right away.
        WordDictionary.loader = DataBuffer.fromString("monkey://data/" + key);
        parseDictionary(WordDictionary.loader);
        return 0;
    }

    public static int loadAsync(String key) {
        WordDictionary.dataKey = key;
        // The load is marked as pending, and one shared instance is created on first use. That
        // instance is passed as the DoneListener, and its onDone finishes the load.
        WordDictionary.loadState = 2;
        if (WordDictionary.instance == null) {
            WordDictionary inst = new WordDictionary();
            inst.self();
            WordDictionary.instance = inst;
        }
        DataBuffer.writeTo("monkey://data/" + key, WordDictionary.instance);
        return 0;
    }

    // Returns the slot of the child for the given character rank, or 0 if the node has no such child.
    public static int findIndex(int nodeStart, int rank) {
        if (nodeStart < 0) {
            return 0;
        }
        // Example: rank 37 lands in word 1 at bit 5. The slot is nodeStart + blockCount plus the
        // weight of word 0 and of bits 0-4 of word 1.
        int wordIdx = rank / 32;
        int bitPos = rank % 32;
        if (nodeStart + wordIdx > Utils.arrayLength(bitmap)) {
            return 0;
        }
        int mask = 1 << bitPos;
        // A clear bit means the node has no child for this rank.
        if ((mask & bitmap[nodeStart + wordIdx]) == 0) {
            return 0;
        }
        int popSum = 0;
        for (int i = 0; i < wordIdx; i += 1) {
            popSum += extractBits(bitmap[nodeStart + i], 31);
        }
        int partialBits = extractBits(bitmap[nodeStart + wordIdx], bitPos);
        int localIdx = popSum + partialBits;
        return (nodeStart + blockCount) + localIdx;
    }

    public static String searchWord(int requestedLength, int minScore, int maxScore) {
        int len = requestedLength;
        // A length outside 2 to 15 becomes 2 plus the truncated random draw, so a draw of 5.7
        // gives length 7.
        if ((len < 2)
            || (len > 15)) {
            float f = RandomUtil.randomUpTo(14.0f);
            f += 2.0f;
            len = (int) f;
        }
        WordDictionary.result = "";
        int maxS = maxScore;
        // If the range is inverted, it is narrowed to minScore alone. result stays empty when no
        // terminal value in range is reached.
        if (maxScore < minScore) {
            maxS = minScore;
        }
        search("", prefixOffsets[len], minScore, maxS);
        return WordDictionary.result;
    }

    // Walks random untried children until a word whose score lies between minScore and maxScore is found.
    public static int search(String prefix, int nodeStart, int minScore, int maxScore) {
        if (nodeStart < 0) {
            // A negative node is a terminal value whose magnitude is its score, and only an
            // in-range score sets result.
            if ((MathUtil.absInt(nodeStart) >= minScore)
                && (MathUtil.absInt(nodeStart) <= maxScore)) {
                WordDictionary.result = prefix;
            }
            return 0;
        }
        int rc = 0;
        int sz = 0;
        // rc is the weight sum of the node's bitmap words, and it caps how many random picks are
        // made at this node.
        for (sz = 0; sz < blockCount; sz += 1) {
            rc += sumBlocks(bitmap[nodeStart + sz]);
        }
        // eb records the ranks already tried at this node, so no child is picked twice.
        IntSet eb = new IntSet();
        eb.reset();
        while (rc > 0) {
            // h picks the h-th untried set bit; ebi ends as blockCount plus every set bit below the
            // chosen rank.
            int h = ((int) RandomUtil.randomUpTo(rc));
            int cnfi = 0;
            int ebi = blockCount;
            int i = 0;
            while (i < Utils.arrayLength(charCodes)) {
                int m1 = i / 32;
                int m2 = i % 32;
                int ax = m1 + nodeStart;
                // This while runs at most once and acts as an if on the rank's bit. Example: bits
                // 0, 2 and 4 are set, rank 2 was already tried, and h is 1. Rank 0 takes h to 0
                // and ebi to blockCount+1, rank 2 adds one more, and rank 4 is chosen with ebi at
                // blockCount+2, which is the node's third child slot.
                while (((1 << m2) & bitmap[ax]) == (1 << m2)) {
                    if (!eb.contains(i)) {
                        if (h == 0) {
                            eb.add(i);
                            cnfi = i;
                            // Moving i past the end makes the outer scan stop once the break exits
                            // this loop.
                            i = Utils.arrayLength(charCodes) + 1;
                            break;
                        }
                        h -= 1;
                    }
                    ebi += 1;
                    break;
                }
                i += 1;
            }
            rc -= 1;
            search(prefix + String.valueOf((char) charCodes[cnfi]), bitmap[ebi + nodeStart], minScore, maxScore);
            // A non-empty result from any deeper call ends the search at every level.
            if (WordDictionary.result.compareTo("") != 0) {
                return 0;
            }
        }
        return 0;
    }

    public static boolean isLoaded() {
        return (WordDictionary.loadState == 3)
            || (WordDictionary.loadState == 1);
    }

    public static int checkWord(String word, int nextId) {
        // Walks the word through insertChild, which overwrites the first negative slot it meets
        // with -nextId. The walk stops once a non-positive value comes back, and the method always
        // returns 0, so its only effect is on the table.
        int len = word.length();
        if ((len > 15)
            || (len < 2)) {
            return 0;
        }
        int node = prefixOffsets[len];
        // Words longer than 3 are skipped when their root offset is 0; shorter ones still walk
        // from offset 0.
        if ((len > 3) && (node == 0)) {
            return 0;
        }
        len -= 1;
        if (node < 0) {
            return 0;
        }
        for (int i = 0; i <= len; i += 1) {
            node = insertChild(node, word.charAt(i), nextId);
            if (node <= 0) {
                return 0;
            }
        }
        return 0;
    }

    public static int insertChild(int nodeStart, int charCode, int nextId) {
        int childIdx = charIndex.getValue(charCode);
        int result = findIndex(nodeStart, childIdx);
        // A missing child returns 0. A positive slot is a child node start and is returned
        // unchanged, while a negative slot is replaced by -nextId, which is then returned.
        if (result == 0) {
            return 0;
        }
        int childInt = bitmap[result];
        if (childInt < 0) {
            bitmap[result] = -nextId;
        } else {
            return childInt;
        }
        return bitmap[result];
    }

    // Precomputes, for every 13-bit block, the sum of bitWeights over its nibbles.
    public static int initTables() {
        // prefixOffsets is reset to 16 zeros, one for each length 0 to 15, until a header replaces
        // it.
        WordDictionary.prefixOffsets = new int[16];
        WordDictionary.blockSums = new int[8192];
        // The nested tests only add nibbles that can be non-zero. For example, i = 300 adds the
        // weights of its nibbles 12, 2 and 1, while i = 5 uses nibble 5 alone.
        for (int i = 0; i < 8192; i += 1) {
            WordDictionary.blockSums[i] = bitWeights[i & 0x0F];
            if (i >= 16) {
                WordDictionary.blockSums[i] += bitWeights[(i >> 4) & 0x0F];
                if (i >= 256) {
                    WordDictionary.blockSums[i] += bitWeights[(i >> 8) & 0x0F];
                    if (i >= 4096) {
                        WordDictionary.blockSums[i] += bitWeights[(i >> 12) & 0x0F];
                    }
                }
            }
        }
        return 0;
    }

    @Override
    public final void onDone(DataBuffer buf, String key) {
        // A null buffer falls back to the synchronous load of the stored dataKey.
        if (buf != null) {
            parseDictionary(buf);
        } else {
            WordDictionary.load(WordDictionary.dataKey);
        }
    }

    public final WordDictionary self() {
        return this;
    }
}
