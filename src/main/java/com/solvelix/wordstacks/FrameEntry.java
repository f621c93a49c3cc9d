package com.solvelix.wordstacks;

/**
 * One entry of a puzzle movie frame, which PuzzleBoard applies to the tile of its layer: type 1
 * places a shape (hidden unless a transform is given), 2 moves the tile, 3 changes the shape, 4
 * hides it; x, y, scale and rotation count when hasTransform, alpha when hasAlpha.
 */
class FrameEntry {
    int type = 0;
    int layer = 0;
    int shape = 0;
    boolean hasTransform = false;
    float x = 0.0f;
    float y = 0.0f;
    float scaleX = 1.0f;
    float scaleY = 1.0f;
    float rotation = 0.0f;
    boolean hasAlpha = false;
    float alpha = 1.0f;
}
