/*
 * Looks up and generates words in a packed letter trie held in one static int array, with a
 * separate root for each word length. Each node is a 26-bit letter mask followed by one entry per
 * present letter in alphabetical order. A positive entry is a child node index, and a negative
 * entry ends a word, its absolute value being the word's value. After loading, matchWord reads
 * values, checkWordAt overwrites them with a mark, and generateWord picks a random word whose
 * value is in a range.
 */
package com.solvelix.wordstacks;

class WordTrie implements DoneListener {
    static int[] nodes = null;
    public final WordTrie self() {
        return this;
    }
    /**
     * Set-bit count of each 4-bit value, used to build popCounts.
     */
    static int[] nibbleCounts = {0, 1, 1, 2, 1, 2, 2, 3, 1, 2, 2, 3, 2, 3, 3, 4};
    static int[] popCounts = null;
    static int[] rootByLength = null;
    /**
     * 0 before any load, 2 while an asynchronous load is waiting, 3 after data is loaded, 1 when
     * the buffer was null.
     */
    static int state = 0;
    static DataBuffer resource = null;
    static String dataName;
    @Override
    public final void onDone(DataBuffer buffer, String name) {
        // A null buffer from the asynchronous read falls back to a synchronous load of the same
        // name.
        if(buffer != null) {
            WordTrie.loadData(buffer);
        } else {
            WordTrie.loadSync(WordTrie.dataName);
        }
    }

    public static boolean isLoaded() {
        return state == 3 || state == 1;
    }

    public static int loadAsync(String name) {
        WordTrie.dataName = name;
        WordTrie.state = 2;
        if(WordTrie.instance == null) {
            WordTrie.instance = (new WordTrie()).self();
        }

        DataBuffer.writeTo("monkey://data/" + name, WordTrie.instance);
        return 0;
    }

    public static int loadSync(String name) {
        WordTrie.dataName = name;
        WordTrie.resource = DataBuffer.fromString("monkey://data/" + name);
        WordTrie.loadData(WordTrie.resource);
        return 0;
    }

    // the data starts with a JSON header up to the first "}", followed by the node words
    public static int loadData(DataBuffer buffer) {
        WordTrie.initTables();
        if(buffer != null) {
            WordTrie.state = 3;
            String header = "";

            for(int i = 0; i < buffer.capacity(); ++i) {
                String ch = buffer.readString(i, 1, "utf8");
                header = header + ch;
                if(ch.compareTo("}") == 0) {
                    break;
                }
            }

            // One character is read per byte index, so headerLength is also the byte offset where
            // the node ints begin.
            int headerLength = header.length();
            JsonObject json = (new JsonObject()).parse(header);
            // of lists each length's root node index and replaces the 16 zeros set by initTables;
            // dl is the node array length in ints.
            JsonArray2 offsets = json.getArray("of");
            int dataLength = json.getArray("dl").getIntOrDefault(0, 0);
            WordTrie.rootByLength = new int[offsets.size()];

            for(int i = 0; i < offsets.size(); ++i) {
                WordTrie.rootByLength[i] = offsets.getIntOrDefault(i, 0);
            }

            WordTrie.nodes = new int[dataLength];
            buffer.readInts(headerLength, WordTrie.nodes, 0, dataLength);
            return 0;
        } else {
            WordTrie.state = 1;
            return 0;
        }
    }

    // each entry sums the nibble table over the nibbles of its 13-bit index
    public static int initTables() {
        WordTrie.rootByLength = new int[16];
        WordTrie.popCounts = new int[8192];

        for(int i = 0; i < 8192; ++i) {
            // Example: 419 has the nibbles 1, A and 3, so its entry is 1 + 2 + 2 = 5.
            WordTrie.popCounts[i] = WordTrie.nibbleCounts[i & 15];
            if(i >= 16) {
                int shifted = i >> 4;
                WordTrie.popCounts[i] += WordTrie.nibbleCounts[shifted & 15];
                if(i >= 256) {
                    int shiftedTwice = shifted >> 4;
                    WordTrie.popCounts[i] += WordTrie.nibbleCounts[shiftedTwice & 15];
                    if(i >= 4096) {
                        WordTrie.popCounts[i] += WordTrie.nibbleCounts[shiftedTwice >> 4 & 15];
                    }
                }
            }
        }

        return 0;
    }

    public static int checkWordAt(String word, int mark) {
        int length = word.length();
        // Words outside 2..15 letters are ignored, and a negative root means there are no words of
        // that length.
        if(length <= 15 && length >= 2) {
            int node = WordTrie.rootByLength[length];
            length = length - 1;
            if(node < 0) {
                return 0;
            }

            // Walking with childOrMark replaces the value at the final letter with -mark, so
            // matchWord then returns mark for that word; the return value is 0 in every case.
            for(int i = 0; i <= length; ++i) {
                node = WordTrie.childOrMark(node, word.charAt(i), mark);
                if(node <= 0) {
                    break;
                }
            }
        }

        return 0;
    }

    public static int step(int node, int letter) {
        if(node < 0) {
            return 0;
        } else {
            // Letters below 'a' are shifted by 32, which turns ASCII capitals into lowercase.
            if(letter < 97) {
                letter += 32;
            }

            int bit = letter - 97;
            if((1 << bit & nodes[node]) == 0) {
                return 0;
            } else {
                // the letters present before this one select the child slot
                int lower = 67108863 >> 26 - bit & nodes[node];
                // For 'e' (bit 4), the mask 2^26-1 shifted right by 22 keeps bits 0..3; if the
                // node holds a, c and e, then a and c give index 2, and the entry at node+3 is
                // returned.
                int index = popCounts[lower & 8191];
                if(lower >= 8192) {
                    index += popCounts[lower >> 13 & 8191];
                }

                return nodes[node + 1 + index];
            }
        }
    }

    public static int childOrMark(int node, int letter, int mark) {
        if(node < 0) {
            return 0;
        } else {
            if(letter < 97) {
                letter += 32;
            }

            int bit = letter - 97;
            if((1 << bit & nodes[node]) == 0) {
                return 0;
            } else {
                int lower = 67108863 >> 26 - bit & nodes[node];
                int index = popCounts[lower & 8191];
                if(lower >= 8192) {
                    index += popCounts[lower >> 13 & 8191];
                }

                int child = nodes[node + 1 + index];
                if(child < 0) {
                    nodes[node + 1 + index] = -mark;
                    return nodes[node + 1 + index];
                } else {
                    return child;
                }
            }
        }
    }

    public static int walkString(int node, String text, int start, int end) {
        if(node < 0) {
            return 0;
        } else {
            for(int i = start; i <= end; ++i) {
                node = WordTrie.step(node, text.charAt(i));
                // The walk stops at a missing letter (0) or a word end (negative) and returns that
                // value.
                if(node <= 0) {
                    break;
                }
            }

            return node;
        }
    }

    public static int matchWordLength(String word, int length) {
        if(length <= 15 && length >= 2) {
            length = WordTrie.walkString(WordTrie.rootByLength[length], word, 0, length - 1);
            // A walk that ends on an inner node is no word and gives 0; a word end gives its value
            // as a positive number.
            if(length > 0) {
                length = 0;
            }

            return -length;
        } else {
            return 0;
        }
    }

    static WordTrie instance = null;
    public static int matchWord(String word) {
        return WordTrie.matchWordLength(word, word.length());
    }

    static String foundWord;
    public static int collectWords(String prefix, int node, int minValue, int maxValue) {
        if(node < 0) {
            // At a word end, the word is kept if its value lies in minValue..maxValue inclusive.
            if(MathUtil.absInt(node) >= minValue && MathUtil.absInt(node) <= maxValue) {
                WordTrie.foundWord = prefix;
            }

            return 0;
        } else {
            int letters = WordTrie.nodes[node];
            int remaining = WordTrie.popCounts[letters & 8191] + WordTrie.popCounts[letters >> 13 & 8191];
            int tried = 0;

            // try the children in random order until a fitting word is found
            for(; remaining > 0; --remaining) {
                // pick chooses the n-th untried letter, while slot counts every present letter
                // passed, tried or not, so slot ends as 1 plus the chosen letter's position in the
                // node.
                int pick = (int)RandomUtil.randomUpTo(remaining);
                int letter = 0;
                int slot = 1;

                while(true) {
                    if(letter >= 26) {
                        letter = 0;
                        break;
                    }

                    int bit = 1 << letter;
                    if((letters & bit) == bit) {
                        if((tried & bit) == 0) {
                            if(pick == 0) {
                                tried |= bit;
                                break;
                            }

                            --pick;
                        }

                        ++slot;
                    }

                    ++letter;
                }

                letter += 97;
                WordTrie.collectWords(prefix + String.valueOf((char)letter), WordTrie.nodes[slot + node], minValue, maxValue);
                // foundWord is shared, so the first match found anywhere below ends every
                // enclosing loop.
                if(WordTrie.foundWord.compareTo("") != 0) {
                    break;
                }
            }

            return 0;
        }
    }

    public static String generateWord(int length, int minValue, int maxValue) {
        // A length outside 2..15 is replaced by a random one.
        int rootLength = length < 2 || length > 15 ? (int)(RandomUtil.randomUpTo(14.0F) + 2.0F) : length;

        WordTrie.foundWord = "";
        // When maxValue is below minValue the range shrinks to exactly minValue; foundWord stays
        // empty if no word fits.
        int upper = maxValue < minValue ? minValue : maxValue;
        WordTrie.collectWords("", WordTrie.rootByLength[rootLength], minValue, upper);
        return WordTrie.foundWord;
    }
}
