/*
 * Meters particle emission for one ParticleEmitter. It waits out the owner's delay and, when the
 * owner has a duration, emits only until that time is used up. Each update adds rate times elapsed
 * time to an accumulator, emits its whole part and keeps the fraction. attach must run before any
 * other method, since they all read owner.
 */
package com.solvelix.wordstacks;

class SpawnTimer {
   ParticleSystem sprite = null;
   ParticleEmitter owner = null;
   /**
    * Delay left before emission starts.
    */
   float timeLeft = 0.0F;
   /**
    * Emitting time left from the owner's duration; only consulted when duration is above 0.
    */
   float delayLeft = 0.0F;
   /**
    * Fractional particles carried between updates, seeded from the owner's initialCount.
    */
   float accumulator = 0.0F;

   public final int release() {
      this.sprite = null;
      this.owner.releaseTexture();
      return 0;
   }

   public final int update(float deltaTime, float angleDegrees, float x, float y) {
      // Nothing is emitted while owner.seoEnabled is set or the owner's texture is not ready.
      if (this.owner.seoEnabled) {
         return 0;
      } else if (!this.owner.isTextureReady()) {
         return 0;
      } else {
         // Degrees are converted to radians for emit.
         float angleRadians = angleDegrees * 0.017453292F;
         if (this.owner.delay > 0.0F && this.timeLeft > 0.0F) {
            this.timeLeft -= deltaTime;
            if (this.timeLeft >= 0.0F) {
               return 0;
            }

            // only the time past the end of the delay counts
            deltaTime = -this.timeLeft;
         }

         float step = deltaTime;
         if (this.owner.duration > 0.0F) {
            if (this.delayLeft <= 0.0F) {
               return 0;
            }

            // The last step is cut to the time left, e.g. 0.01 s left of a 0.05 s frame emits for
            // 0.01 s.
            if (this.delayLeft < deltaTime) {
               step = this.delayLeft;
               this.delayLeft = 0.0F;
            } else {
               this.delayLeft -= deltaTime;
               step = deltaTime;
            }
         }

         // For example rate 30 and step 0.05 add 1.5: one particle is emitted and 0.5 carries
         // over.
         this.accumulator += this.owner.rate * step;
         int count = (int)this.accumulator;
         if (count > 0) {
            this.owner.emit(this.sprite, count, angleRadians, x, y);
            this.accumulator -= (float)count;
         }

         return 0;
      }
   }

   public final SpawnTimer attach(ParticleSystem sprite, ParticleEmitter owner) {
      this.sprite = sprite;
      this.owner = owner;
      owner.resetTexture();
      this.reset();
      return this;
   }

   public final int reset() {
      this.timeLeft = this.owner.delay;
      this.delayLeft = this.owner.duration;
      this.accumulator = this.owner.initialCount;
      return 0;
   }

   public final SpawnTimer attachAndReturn(ParticleSystem sprite, ParticleEmitter owner) {
      this.attach(sprite, owner);
      return this;
   }

   /**
    * Returns 1 while waiting out the delay, or while a positive rate or an accumulated whole
    * particle remains; returns 0 when disabled or when the duration is used up.
    */
   public final int canEmit() {
      if (this.owner.seoEnabled) {
         return 0;
      } else if (this.owner.delay > 0.0F && this.timeLeft > 0.0F) {
         return 1;
      } else {
         return this.owner.duration > 0.0F && this.delayLeft <= 0.0F
            ? 0
            : (this.owner.rate > 0.0F ? 1 : (this.accumulator >= 1.0F ? 1 : 0));
      }
   }

   public final boolean isReady() {
      return this.owner.isTextureReady();
   }
}
