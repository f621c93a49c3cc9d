/*
 * Holds one draw state: an affine transform (scale, skew, translation), colour and alpha, pivot,
 * depth, time and a float buffer. The dirty field gates flushMatrix. That method pushes the
 * transform held in RenderState.state, not this object's own fields, to RenderState.drawTarget.
 */
package com.solvelix.wordstacks;

class DrawState {
    SpriteSheet owner;
    SpriteSheet target;
    int mode;
    float scaleX;
    float skewY;
    float skewX;
    float scaleY;
    float translateX;
    float translateY;
    int dirty;
    float alpha;
    float red;
    float green;
    float blue;
    int flags;
    float pivotX;
    float pivotY;
    float depth;
    float time;
    float[] buffer;
    int count;
    int size;

    DrawState() {
        this.target = null;
        this.mode = 0;
        // Scale starts at 1 and skew and translation at 0, which is the identity transform. Alpha
        // and the colour channels start at zero.
        this.scaleX = 1.0f;
        this.skewY = 0.0f;
        this.skewX = 0.0f;
        this.scaleY = 1.0f;
        this.translateX = 0.0f;
        this.translateY = 0.0f;
        this.dirty = 0;
        this.alpha = 0.0f;
        this.red = 0.0f;
        this.green = 0.0f;
        this.blue = 0.0f;
        this.flags = 0;
        this.pivotX = 0.0f;
        this.pivotY = 0.0f;
        this.depth = 0.0f;
        this.time = 0.0f;
        // The buffer has a fixed capacity of 192 floats. count and size are not set here, so they
        // start at zero.
        this.buffer = new float[192];
    }

    public final DrawState self() {
        return this;
    }

    /**
     * The transform goes to the device only when dirty is non-zero. Clearing dirty afterwards
     * keeps repeated calls from sending it again. The values sent come from RenderState.state.
     */
    public final int flushMatrix() {
        if (this.dirty != 0) {
            RenderState.drawTarget.setTransform(RenderState.state.scaleX, RenderState.state.skewY, RenderState.state.skewX, RenderState.state.scaleY, RenderState.state.translateX, RenderState.state.translateY);
            this.dirty = 0;
        }
        return 0;
    }
}
