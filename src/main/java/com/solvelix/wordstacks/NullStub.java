package com.solvelix.wordstacks;

/**
 * Renderable that reports 0 for every index.
 */
class NullStub implements Renderable {
    @Override
    public final int valueAt(int index) {
        return 0;
    }

    public final NullStub self() {
        return this;
    }
}
