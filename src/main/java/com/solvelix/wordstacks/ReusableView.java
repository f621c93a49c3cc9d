package com.solvelix.wordstacks;

class ReusableView extends StringList {
    /**
     * Reruns StringList self on this instance and returns it for chaining.
     */
    public final ReusableView resetSelf() {
        super.self();
        return this;
    }
}
