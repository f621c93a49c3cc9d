/*
 * Drifts a light source at constant velocity read from config. apply adds velocityX·dt·scale to
 * the blue field and velocityY·dt·unit to x, so velocityX 2 with dt 0.5 and scale 1 adds 1 to
 * blue.
 */
package com.solvelix.wordstacks;

class DriftMover extends LightSource {
   float velocityX;
   float velocityY;

   DriftMover() {
      this.velocityX = 0.0F;
      this.velocityY = 0.0F;
   }

   public final DriftMover loadFrom(JsonObject config) {
      super.self();
      this.velocityX = config.getFloat("x", 0.0F);
      this.velocityY = config.getFloat("y", 0.0F);
      this.layer = 1;
      return this;
   }

   @Override
   public final void apply(float dt, float scale, float unit) {
      this.blue += this.velocityX * dt * scale;
      this.x += this.velocityY * dt * unit;
   }
}
