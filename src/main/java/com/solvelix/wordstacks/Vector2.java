/*
 * Mutable 2D point; each setter overwrites both coordinates and returns the same instance for
 * chaining.
 */
package com.solvelix.wordstacks;

class Vector2 {
    float x = 0.0F;
    float y = 0.0F;
    public final Vector2 setXY(float x, float y) {
        this.x = x;
        this.y = y;
        return this;
    }

    public final Vector2 copyFrom(Vector2 other) {
        this.x = other.x;
        this.y = other.y;
        return this;
    }

    public final Vector2 moveTo(float x, float y) {
        this.x = x;
        this.y = y;
        return this;
    }

    /**
     * Uses exact float equality, with no tolerance for rounding.
     */
    public final boolean equalTo(Vector2 other) {
        return this.x == other.x && this.y == other.y;
    }
}
