/*
 * A MotionBase mover that re-aims its velocity every step, with the turn angle read from the
 * config key "ang".
 */
package com.solvelix.wordstacks;

class SteeringMover extends MotionBase {
    float angleOffset;

    SteeringMover() {
        this.angleOffset = 0.0f;
    }

    // Turns the velocity toward the target point, offset by angleOffset degrees, keeping its speed.
    @Override
    public final void move(final float dt, final float curX, final float curY) {
        // A zero velocity has no direction to keep, so it stays zero.
        if (this.velocityX == 0.0f && this.velocityY == 0.0f) return;
        final float speed = (float)Math.sqrt(this.velocityX * this.velocityX + this.velocityY * this.velocityY);
        // On the target the direction is undefined, so the velocity is left as it was.
        if (targetX == this.x && targetY == y) return;
        // atan2(dx, dy) measures the angle from the +y axis, which matches sin for x and cos for y
        // below. A target straight along +x gives 90°, so velocityX becomes speed and velocityY
        // about 0.
        final float angle = (float)(Math.atan2(targetX - x, targetY - y) * Utils.RAD_TO_DEG) + this.angleOffset;
        this.velocityX = (float)Math.sin(angle * Utils.DEG_TO_RAD) * speed;
        this.velocityY = (float)Math.cos(angle * Utils.DEG_TO_RAD) * speed;
    }

    public final SteeringMover loadAngle(final JsonObject config) {
        super.reset();
        this.angleOffset = config.getFloat("ang", 0.0f);
        return this;
    }
}
