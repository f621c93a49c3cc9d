/*
 * Per-sprite drawing state defaulting to scale 1, alpha 1 and frame -1; discard unloads the
 * attached TextureSet if there is one.
 */
package com.solvelix.wordstacks;

class SpriteState {

    public final int discard() {
        if (this.animator != null) this.animator.unload();
        return 0;
    }

    public final SpriteState getSelf() { return this; }
    boolean visible = true;
    int frame = -1;
    float offsetX = 0;
    float offsetY = 0;
    float scaleX = 1;
    float scaleY = 1;
    float rotation = 0;
    float alpha = 1;
    TextureSet animator = null;
}
