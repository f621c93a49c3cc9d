/*
 * Base for screens driven by update and press events; setAsCurrent makes this screen PuzzleState's
 * listener.
 */
package com.solvelix.wordstacks;

abstract class Screen {
    public abstract int update();

    public abstract int handleDown(boolean a, boolean b);

    public abstract int handleUp(boolean a, boolean b);

    public final Screen setAsCurrent() {
        PuzzleState.listener = this;
        return this;
    }
}
