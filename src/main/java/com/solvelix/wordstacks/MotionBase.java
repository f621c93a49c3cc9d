package com.solvelix.wordstacks;

/**
 * Base of a particle motion (after LightSource): x and y hold the particle's position, velocityX
 * and velocityY its velocity, targetX and targetY the point it is drawn to; move changes the
 * velocity over dt seconds, scaled per axis.
 */
abstract class MotionBase {
    float x = 0.0f;
    float y = 0.0f;
    float velocityX = 0.0f;
    float velocityY = 0.0f;
    float targetX = 0.0f;
    float targetY = 0.0f;

    public abstract void move(float dt, float scaleX, float scaleY);

    public final MotionBase reset() {
        return this;
    }
}
