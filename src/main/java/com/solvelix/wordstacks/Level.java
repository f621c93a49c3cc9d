/*
 * Describes one puzzle level. It is either a catalog level filled from JSON or a generated level
 * whose words are drawn from a seed built from world, stage, round and difficulty. Catalog JSON
 * comes in two shapes, chosen by LevelCatalog.fromServer: server keys (status, seed, clue, word1,
 * word2, ...) or compact keys (g, h, i, e). seedRandom puts the level's seed into the shared
 * RandomUtil.seed so later draws repeat for the same level. save writes the server shape, and
 * publish stores it in the database under the level group's path.
 */
package com.solvelix.wordstacks;

class Level {
    /**
     * A shared scratch set that collects word1, word2, ... during a server load; it is cleared
     * after each load.
     */
    static StringSet sharedWords;

    boolean generated = false;
    int world = 0;
    int stage = 0;
    int round = 0;
    int difficulty = 0;
    boolean hidden = true;
    int specialMode = 0;
    int seed = 0;
    float rampValue = 0.0f;
    StringSet words = null;
    String key = "";
    LevelSet group = null;
    int status = 0;
    int rampDelta = 0;
    String clue = "";
    int index = 0;
    boolean loaded = false;
    int state = -1;
    boolean wordsTrimmed = false;

    Level() {
        words = new StringSet().reset();
    }

    public final Level generate(int w, int st, int r, int diff) {
        generated = true;
        world = w;
        stage = st;
        round = r;
        difficulty = diff + 1;
        hidden = false;
        specialMode = 8;
        // The global seed is saved here and restored at the end, so generating a level leaves the
        // caller's random sequence where it was.
        int oldSeed = RandomUtil.seed;

        if (WordStacksGame.getProgress().isDebug()) {
            RandomUtil.seed = 12345678;
        } else {
            // Example: world 2, stage 3, round 4, difficulty 2 gives 20,000,000 + 300,000 + 4,000
            // + 500 = 20,304,500; the same inputs always give the same seed.
            RandomUtil.seed = world * 10000000 + stage * 100000 + round * 1000 + difficulty * 250;
        }
        seed = RandomUtil.seed;

        int wordCount;
        int wordLength;
        int maxWordIndex;
        int minStart;

        // When stat 133 is 1, levelDifficulty for this world and stage picks one of four presets
        // (0, 1, 2, or any other value); otherwise the level's own difficulty picks one of three.
        // maxWordIndex first holds that tier and is then reused as the upper bound for idx.
        if (WordStacksGame.getStat(133) == 1) {
            maxWordIndex = WordStacksGame.getProgress().levelDifficulty(w, st);
            if (maxWordIndex == 0) {
                rampValue = 0.2f;
                wordLength = 1;
                // wordCount is the base plus a truncated random part of up to 2, for example 8 +
                // 1.7 truncates to 9.
                wordCount = (int) (RandomUtil.randomUpTo(2.0f) + 8.0f);
                minStart = 4;
                maxWordIndex = 6;
            } else if (maxWordIndex == 1) {
                rampValue = 0.3f;
                wordLength = 2;
                wordCount = (int) (RandomUtil.randomUpTo(2.0f) + 10.0f);
                minStart = 4;
                maxWordIndex = 6;
            } else if (maxWordIndex == 2) {
                rampValue = 0.4f;
                wordLength = 2;
                wordCount = (int) (RandomUtil.randomUpTo(2.0f) + 12.0f);
                minStart = 4;
                maxWordIndex = 7;
            } else {
                rampValue = 0.5f;
                wordLength = 3;
                wordCount = (int) (RandomUtil.randomUpTo(2.0f) + 14.0f);
                minStart = 4;
                maxWordIndex = 7;
            }
        } else if (difficulty == 1) {
            rampValue = 0.3f;
            wordLength = 3;
            wordCount = (int) (RandomUtil.randomUpTo(2.0f) + 8.0f);
            minStart = 4;
            maxWordIndex = 6;
        } else if (difficulty == 2) {
            rampValue = 0.4f;
            wordLength = 4;
            wordCount = (int) (RandomUtil.randomUpTo(2.0f) + 11.0f);
            minStart = 4;
            maxWordIndex = 7;
        } else {
            rampValue = 0.5f;
            wordLength = 5;
            wordCount = (int) (RandomUtil.randomUpTo(2.0f) + 14.0f);
            minStart = 3;
            maxWordIndex = 7;
        }

        for (int i = 0; i < wordCount; i++) {
            int idx = (int) RandomUtil.randomRange(minStart, maxWordIndex + 1);
            String word;
            // Draws again until the word passes isSingularWord and is not already in words, so
            // every stored word is distinct.
            while (true) {
                word = WordTrie.generateWord(idx, 1, wordLength);
                if (WordStacksGame.isSingularWord(word, false) && !words.contains(word)) break;
            }
            words.add(word);
        }
        RandomUtil.seed = oldSeed;
        return this;
    }

    public final Level init(String key, LevelSet group, boolean hidden) {
        this.key = key;
        this.group = group;
        // A catalog level takes its rampValue from its set's difficulty.
        rampValue = group.difficulty;
        this.hidden = hidden;
        return this;
    }

    public final int clear() {
        // onDeactivate runs before the words are cleared; key, group, index and loaded are left
        // unchanged.
        onDeactivate();
        specialMode = 0;
        status = 0;
        seed = 0;
        rampDelta = 0;
        clue = "";
        rampValue = 0.0f;
        words.clear();
        return 0;
    }

    public final int load(JsonObject json) {
        if (json != null) {
            if (LevelCatalog.fromServer) {
                status = json.getInt("status", 0);
                seed = json.getInt("seed", 0);
                clue = json.getString("clue", "");
                rampDelta = json.getInt("rampDelta", 0);
                if (sharedWords == null) sharedWords = new StringSet().reset();
                int i = 1;
                while (true) {
                    // Words are read in order, trimmed and upper-cased, until the first missing or
                    // blank key. For example, word1 "cat", word2 "dog" and no word3 give CAT and
                    // DOG, and a gap stops the reading.
                    String word = json.getString("word" + String.valueOf(i), "").trim().toUpperCase();
                    if (word.length() == 0) break;
                    sharedWords.add(word);
                    i++;
                }
                boolean changed = false;
                int i2 = sharedWords.getSize();
                // words is replaced, with onDeactivate and onActivate around the swap, only when
                // the count or any word at the same position differs.
                if (i2 != words.getSize()) {
                    changed = true;
                } else {
                    for (int i3 = 0; i3 < i2; i3++) {
                        if (sharedWords.get(i3).compareTo(words.get(i3)) != 0) {
                            changed = true;
                            break;
                        }
                    }
                }
                if (changed) {
                    onDeactivate();
                    words.clear();
                    words.addAll(sharedWords);
                    onActivate();
                }
                sharedWords.clear();
            } else {
                seed = json.getInt("g", 0);
                clue = json.getString("h", "");
                rampDelta = json.getInt("i", 0);
                JsonArray2 entries = json.getArray("e");
                if (entries != null) {
                    int il = entries.size();
                    for (int i4 = 0; i4 < il; i4++) {
                        // In the compact shape, entries are appended to the existing words.
                        String word = entries.getString(i4, "");
                        words.add(word);
                    }
                }
            }
        }
        // Runs for both JSON shapes and even for null JSON, so group must already be set through
        // init.
        rampValue = group.difficulty;
        loaded = true;
        return 0;
    }

    public final int reset() {
        clear();
        return 0;
    }

    public final int getState() { return state; }

    public final int seedRandom() {
        if (seed != 0) {
            RandomUtil.seed = seed;
        } else {
            // Fallback seed example: group seed 500, index 3 and catalogIndex 2 give 500 + 3,000 +
            // 180 = 3,680.
            RandomUtil.seed = group.seed + index * 1000 + group.catalogIndex * 90;
        }
        return 0;
    }

    public final boolean isSolved() {
        return WordStacksGame.getProgress().getSolvedCount(group.catalogIndex) >= index;
    }

    public final Level nextLevel() { return group.getLevel(index + 1); }

    public final JsonObject save() {
        JsonObject json = new JsonObject().clear();
        json.putInt("status", status);
        json.putString("clue", clue);

        // Optional fields are left out at zero; load reads seed and rampDelta with default 0.
        if (specialMode > 0) json.putInt("specialMode", specialMode);
        if (seed != 0) json.putInt("seed", seed);
        if (rampDelta != 0) json.putInt("rampDelta", rampDelta);

        int len = words.getSize();
        // At most the first 20 words are written, upper-cased, as word1 to word20, the keys read
        // by the server load.
        if (len > 20) len = 20;
        for (int i = 0; i < len; i++) {
            json.putString("word" + String.valueOf(i + 1), words.get(i).toUpperCase());
        }
        return json;
    }

    public final int trimWords() {
        // The flag makes trimming run once per level.
        if (!wordsTrimmed) {
            int len = words.getSize();
            for (int i = 0; i < len; i++) {
                String word = words.get(i);
                words.set(i, word.trim());
            }
            wordsTrimmed = true;
        }
        return 0;
    }

    public final String getKey() { return key; }

    public final int setActive(boolean f) {
        if (hidden != f) {
            hidden = f;
            if (hidden) {
                onActivate();
            } else {
                onDeactivate();
            }
        }
        return 0;
    }

    public final int publish() {
        JsonObject dataJson = save();
        // The path is built from the set's parent group displayName, the set name and this level's
        // key.
        DbRef ref = Sound.getDbRef().child("app/levelGroups/" + group.group.displayName + "/sets/" + group.setName + "/levels/" + key + "/");
        ref.save(dataJson, null, 0);
        return 0;
    }

    public final int onDeactivate() {
        return 0;
    }

    public final int onActivate() {
        return 0;
    }
}
