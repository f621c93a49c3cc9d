package com.solvelix.wordstacks;

/**
 * A region of a skeleton's atlas that a RegionAttachment draws. Original sizes are the untrimmed
 * source; width and height the packed size placed at the offset.
 */
interface AtlasRegion {
    int getOriginalWidth();

    int getOriginalHeight();

    boolean isRotated();

    int getOffsetX();

    int getOffsetY();

    int getWidth();

    int getHeight();

    void draw(float x, float y, float rotation, float scaleX, float scaleY,
              float parentRotation, float parentScaleX, float parentScaleY,
              float originX, float originY, float[] vertices);
}
