/*
 * Holds the position, scale, rotation, opacity and visibility of one drawable item, plus an
 * optional texture set that unload releases.
 */
package com.solvelix.wordstacks;

class DisplayElement
{
    boolean visible;
    int index;
    float x;
    float y;
    float scaleX;
    float scaleY;
    float rotation;
    float alpha;

    TextureSet sprite;

    DisplayElement()
    {
        this.visible = true;
        // Index starts at -1 rather than 0 until a caller assigns one.
        this.index = -1;

        this.x = 0.0f;
        this.y = 0.0f;
        this.scaleX = 1.0f;
        this.scaleY = 1.0f;
        this.rotation = 0.0f;
        this.alpha = 1.0f;

        this.sprite = null;
    }

    public final int unload()
    {
        // With no sprite there is nothing to release, and the result is always 0.
        if (this.sprite != null) { this.sprite.unload(); }

        return 0;
    }

    public final DisplayElement init()
    {
        return this;
    }
}
