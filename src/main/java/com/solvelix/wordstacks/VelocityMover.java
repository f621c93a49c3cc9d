package com.solvelix.wordstacks;

class VelocityMover extends MotionBase
{
    float velocityX = 0.0f;
    float velocityY = 0.0f;

    @Override
    public final void move(float dt, float scaleX, float scaleY)
    {
        // The particle speeds up by velocity times time times scale, e.g. velocityX 10, dt 0.5, scaleX 2
        // adds 10.
        super.velocityX += velocityX * dt * scaleX;
        super.velocityY += velocityY * dt * scaleY;
    }

    public final VelocityMover loadOffset(JsonObject json)
    {
        super.reset();
        // A missing "x" or "y" key gives zero velocity on that axis.
        velocityX = json.getFloat("x", 0.0f);
        velocityY = json.getFloat("y", 0.0f);
        return this;
    }
}
