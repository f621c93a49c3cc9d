package com.solvelix.wordstacks;

/**
 * One style of a RibbonSet: its name, the suffix of its texture, and where and how its sprite sits
 * (origin, scale, rotation in degrees).
 */
class Ribbon {
    String name = "";
    String suffix = "";
    float originX = 0.0f;
    float originY = 0.0f;
    float scaleX = 1.0f;
    float scaleY = 1.0f;
    float rotation = 0.0f;

    public final String getSuffix() {
        return this.suffix;
    }

    public final float getOriginX() {
        return this.originX;
    }

    public final float getOriginY() {
        return this.originY;
    }

    public final float getScaleX() {
        return this.scaleX;
    }

    public final float getScaleY() {
        return this.scaleY;
    }

    public final float getRotation() {
        return this.rotation;
    }
}
