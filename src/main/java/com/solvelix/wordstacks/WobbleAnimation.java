/*
 * Pooled animation that moves a widget's local scale along a sine wave, or its alpha when flag
 * 0x40000 is set. create attaches it to the target's gesture holder through init, which sets the
 * degrees per time unit and a starting phase. start centres the wave between the resting value and
 * the current one. update samples it each frame through an AngleTracker made on first use, and
 * finish leaves the target at the value it had when start ran.
 */
package com.solvelix.wordstacks;

class WobbleAnimation extends Holder {
   public static WobbleAnimation create(Widget target, float bias, float cycleLength, float perspective, int flags)
   {
      // Returns null for a missing or disposed target, so callers must check the result before
      // using it.
      if (target == null || target.isDisposed()) {
         return null;
      }

      WobbleAnimation anim = Utils.castOrNull(WobbleAnimation.class, WobbleAnimation.obtain());
      anim.init(target.getGesture(), bias, cycleLength, perspective, flags);
      return anim;
   }

   public static Object obtain()
   {
      Pool cache = SlotRegistry.slot(126);
      // Reuses an instance from pool slot 126 when one is available, otherwise builds a new one
      // tagged with 126.
      return (cache.size() > 0 ? cache.pop() : new WobbleAnimation().setPoolIndex(126));
   }

   float angleStep = 0.0f;
   float phase = 0.0f;
   float center = 0.0f;
   float angle = 0.0f;
   float amplitude = 0.0f;
   AngleTracker wobbler = null;

   WobbleAnimation()
   {
   }

   @Override
   public final int update(float delta)
   {
      // While the target is hidden nothing advances, including the tracker's angle.
      if (!this.getTarget().isVisible()) {
         return 0;
      }

      // A zero or negative delta leaves the angle and the target unchanged.
      if (delta > 0.0f) {
         this.angle = this.oscillate(delta) + this.phase;
         if (this.hasFlag(0x40000)) {
            // Value is center plus sin(angle) times amplitude: with center 1.1, amplitude 0.1 and
            // angle 90 degrees, the alpha or scale becomes 1.2.
            this.getTarget().setAlpha(this.center + ((float)Math.sin(this.angle * Utils.DEG_TO_RAD)) * this.amplitude);
         } else {
            this.getTarget().setLocalScale(this.center + ((float)Math.sin(this.angle * Utils.DEG_TO_RAD)) * this.amplitude);
         }
      }

      return 0;
   }

   public final int init(Holder parent, float bias, float cycleLength, float perspective, int flags)
   {
      this.attach(parent, 16, flags, 0);
      // If attach leaves the holder already finished, step, phase and center keep their previous
      // values.
      if (this.isFinished()) {
         return 0;
      }

      // With cycleLength 2 and perspective 0.5 the step is 180 degrees per unit and the phase 90
      // degrees; a cycleLength of 0 gives infinite float values, not an exception.
      this.angleStep = 360.0f / cycleLength;
      this.phase = (perspective / cycleLength) * 360.0f;
      this.center = bias;
      return 0;
   }

   public final WobbleAnimation setPoolIndex(int index)
   {
      super.setKind(index);
      return this;
   }

   public final float oscillate(float delta)
   {
      // The tracker captures angleStep on first use, so later changes to angleStep take effect
      // only after reset clears wobbler.
      if (this.wobbler == null) {
         this.wobbler = AngleTracker.obtain(this.angleStep);
         if (this.wobbler == null) {
            this.wobbler = new AngleTracker().init(this.angleStep);
         }
      }

      this.wobbler.advance(delta);
      return this.wobbler.angle;
   }

   @Override
   public final int reset()
   {
      this.angle = 0.0f;
      this.angleStep = 0.0f;
      this.center = 0.0f;
      this.amplitude = 0.0f;
      this.phase = 0.0f;
      this.wobbler = null;
      return 0;
   }

   @Override
   public final int start()
   {
      // swing halfway between the resting value and the current one
      this.amplitude = 0.5f * ((this.hasFlag(0x40000) ? this.getTarget().getAlpha() : this.getTarget().getLocalScale()) - this.center);
      this.center += this.amplitude;
      return 0;
   }

   @Override
   public final int finish()
   {
      if (this.isFinished()) {
         return 0;
      }

      super.finish();
      if (this.hasFlag(0x40000)) {
         // center plus amplitude equals the value the target had when start ran, which is 1.2 in
         // the example above.
         this.getTarget().setAlpha(this.center + this.amplitude);
      } else {
         this.getTarget().setLocalScale(this.center + this.amplitude);
      }

      return 0;
   }
}
