package com.solvelix.wordstacks;

/**
 * List of RectSprite on a growable array.
 */
class RectSpriteList {
    static RectSprite empty;
    RectSprite[] items = new RectSprite[0];
    int count = 0;

    public final int size() {
        return this.count;
    }
}
