/*
 * Holds a style, paint, bounding edges, spacing and a count.
 */
package com.solvelix.wordstacks;

class Layout {
    ThrowingStub2 style;
    Texture paint;
    float left;
    float top;
    float right;
    float bottom;
    float spacing;
    int count;

    public final int size() {
        throw null;
    }
}
