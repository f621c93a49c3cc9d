package com.solvelix.wordstacks;

/**
 * Base of ReusableDiffShapeList, which gives the order of its int keys. No caller puts entries in
 * it, so it holds none.
 */
abstract class ShapeList {
    public final ShapeList reset() {
        return this;
    }

    public abstract int compare(int a, int b);
}
