package com.solvelix.wordstacks;

/**
 * ResourceManager's queued draws: a growable list of ActionRunner that update() runs in order and
 * then clears.
 */
class ActionRunnerList {

    public final ActionRunnerList self() {
        return this;
    }

    public final void push(ActionRunner item) {
        if (size == Utils.arrayLength(items)) items = (ActionRunner[]) Utils.resizeArray(items, size * 2 + 10, ActionRunner.class);
        items[size] = item;
        size = size + 1;
    }

    public final ActionRunner get(int index) {
        return items[index];
    }

    public final int count() {
        return size;
    }

    /**
     * Drops the references to the run draws; the array keeps its capacity.
     */
    public final void clear() {
        for (int i = 0; i < size; ++i) {
            items[i] = null;
        }
        size = 0;
    }

    ActionRunner[] items;
    int size;

    ActionRunnerList() {
        items = new ActionRunner[0];
        size = 0;
    }
}
