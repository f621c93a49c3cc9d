package com.solvelix.wordstacks;

/**
 * One layer of a movie frame: the frame it starts on, its layer and symbol, and when present its
 * transform and alpha.
 */
class MovieElement {
    int frame;
    int layer;
    int symbol;
    float x;
    float y;
    float scaleX;
    float scaleY;
    float rotation;
    boolean hasTransform;
    float alpha;
    boolean hasAlpha;

    public final MovieElement init() {
        this.frame = 0;
        this.layer = 0;
        this.symbol = 0;
        this.x = 0.0F;
        this.y = 0.0F;
        this.scaleX = 1.0F;
        this.scaleY = 1.0F;
        this.rotation = 0.0F;
        this.hasTransform = false;
        this.alpha = 1.0F;
        this.hasAlpha = false;
        return this;
    }
}
