package com.solvelix.wordstacks;

/**
 * A word category from data/categories.json: its name and its words (keys of entries).
 */
class Category {
    String name = "";
    StringIntMap entries = null;

    public final Category init(String name, StringIntMap entries) {
        this.name = name;
        this.entries = entries;
        return this;
    }

    /**
     * True when every word of the level is in this category; a level without words always
     * matches.
     */
    public final boolean matches(PuzzleLevel puzzleLevel) {
        // trimWords runs on the level before its words are checked.
        puzzleLevel.trimWords();
        for (int i = 0; i < puzzleLevel.words.size(); ++i) {
            if (!this.entries.containsKey(puzzleLevel.words.get(i))) {
                return false;
            }
        }
        return true;
    }
}
