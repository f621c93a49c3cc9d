/*
 * An axis-aligned rectangle given by its origin and size. contains uses strict comparisons, so
 * edge points are outside: (0, 5) is not inside set(0, 0, 10, 10).
 */
package com.solvelix.wordstacks;

class Rect
{
    public final float getRight() {
        return this.x + this.width;
    }
    public final Rect set(float x, float y, float width, float height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        return this;
    }
    public final boolean contains(float px, float py) {
        return this.x < px && px < getRight() && this.y < py && py < getBottom();
    }
    public final float getBottom() {
        return this.y + this.height;
    }

    float x = 0.0f;
    float y = 0.0f;
    float width = 0.0f;
    float height = 0.0f;
}
