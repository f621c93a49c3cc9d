package com.solvelix.wordstacks;

class ReusableView extends ViewBase {
    /**
     * Reruns ViewBase init on this instance and returns it for chaining.
     */
    public final ReusableView resetSelf() {
        super.init();
        return this;
    }
}
