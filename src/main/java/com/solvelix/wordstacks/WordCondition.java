/*
 * Holds a named set of allowed strings and accepts a puzzle level only when every word of the
 * level, after trimWords runs, is in that set.
 */
package com.solvelix.wordstacks;

class WordCondition {
    String name = "";
    StringSet allowed = null;
    int count = 0;

    public final WordCondition setup(String key, StringSet hashSet) {
        this.name = key;
        this.allowed = hashSet;
        return this;
    }

    /**
     * Returns false at the first string not in allowed; an empty list returns true.
     */
    public final boolean hasAll(StringList stringList) {
        StringCursor iterator = stringList.createIterator();
        while (iterator.hasNext()) {
            if (!this.allowed.contains(iterator.next())) {
                return false;
            }
        }
        return true;
    }

    public final boolean matches(PuzzleLevel puzzleLevel) {
        puzzleLevel.trimWords();
        return hasAll(puzzleLevel.words);
    }
}
