/*
 * Describes one textured particle: its position, source rectangle and drawn size, worked out once
 * in init.
 */
package com.solvelix.wordstacks;

class Particle2 {
    Texture texture = null;
    float x = 0.0f;
    float y = 0.0f;
    int sourceX = 0;
    int sourceY = 0;
    int width = 0;
    int height = 0;
    float scaledWidth = 0.0f;
    float scaledHeight = 0.0f;

    /**
     * Stores every argument, then derives scaledWidth and scaledHeight; this is why ParticleGroup
     * scales those two fields and not width or height.
     */
    public final Particle2 init(Texture texture, float x, float y, int sourceX,
            int sourceY, int width, int height) {

        this.texture = texture;
        this.x = x;
        this.y = y;
        this.sourceX = sourceX;
        this.sourceY = sourceY;
        this.width = width;
        this.height = height;

        // A negative source position sizes the particle from the texture.
        if (sourceX < 0.0f || sourceY < 0.0f) {
            // Here width and height act as multipliers. A 64×32 texture with width 2 and height 1
            // gives 128 by 32, and texture must be non-null on this branch.
            this.scaledWidth = (this.texture.getWidth() * this.width);
            this.scaledHeight = (this.texture.getHeight() * this.height);

        } else {
            this.scaledWidth = this.width;
            this.scaledHeight = this.height;
        }

        return this;
    }
}
