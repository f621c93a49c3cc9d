package com.solvelix.wordstacks;

/**
 * Array of RectSprite (backdrops); only the first count slots are in use.
 */
class BackdropList {
    RectSprite[] items = new RectSprite[0];
    int count = 0;

    public final int getCount() {
        return this.count;
    }
}
