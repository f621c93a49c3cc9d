package com.solvelix.wordstacks;

/**
 * Forward walk of a LevelCandidateList, from the first candidate to the last.
 */
class LevelCandidateCursor {
    LevelCandidateList source = null;
    int index = 0;

    public final boolean hasNext() {
        return this.index < this.source.count;
    }

    /** Call only while hasNext is true. */
    public final LevelCandidate next() {
        return this.source.items[this.index++];
    }
}
