package com.solvelix.wordstacks;

/**
 * The values of a RedBlackTree10, read through iterator() from its first node.
 */
class TreeSnapshot {
    RedBlackTree10 source = null;

    public final TreeSnapshot init(RedBlackTree10 source) {
        this.source = source;
        return this;
    }

    /**
     * Requires init first; a null source throws NullPointerException here.
     */
    public final LeaderboardIterator iterator() {
        return new LeaderboardIterator().setHead(this.source.first());
    }
}
