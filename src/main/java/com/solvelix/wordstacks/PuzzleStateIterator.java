package com.solvelix.wordstacks;

/**
 * Forward cursor over a PuzzleStateStack, bottom first; it reads the stack's count on every step.
 */
class PuzzleStateIterator {
    PuzzleStateStack source = null;
    int index = 0;

    public final PuzzleStateIterator setSource(PuzzleStateStack source) {
        this.source = source;
        this.index = 0;
        return this;
    }

    public final boolean hasNext() {
        return this.index < this.source.count;
    }

    public final PuzzleState next() {
        return this.source.items[this.index++];
    }
}
