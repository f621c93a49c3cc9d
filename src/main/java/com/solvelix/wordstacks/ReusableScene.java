package com.solvelix.wordstacks;

class ReusableScene extends Scene {
    /**
     * Resets the base scene state and returns this for chaining.
     */
    public final ReusableScene reuse() {
        super.reset();
        return this;
    }
}
