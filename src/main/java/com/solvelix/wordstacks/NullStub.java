package com.solvelix.wordstacks;

/**
 * Renderable that reports 0 for every index.
 */
class NullStub implements Renderable, CountListener {
    @Override
    public final int valueAt(int index) {
        return 0;
    }

    // The offerwall's count reaches no one here: 0 for every count.
    @Override
    public final int onCount(int count) {
        return 0;
    }

    public final NullStub self() {
        return this;
    }
}
