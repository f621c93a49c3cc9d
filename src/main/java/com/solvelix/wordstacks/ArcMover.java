/*
 * Moves a target node from where it currently sits to a stored start point, optionally bowed
 * sideways into an arc, using pooled movers. spawn takes a mover from pool slot 117 and
 * start(Holder, ...) attaches it and stores the endpoint, curve and duration. The no-arg start()
 * then reads the target's position to derive the travel vector and arc offset, and update()
 * repositions the target every tick. Flag bits choose a relative start point, looping, reversing
 * and snapping on finish.
 */
package com.solvelix.wordstacks;

class ArcMover extends Holder {
   float duration;
   float startX;
   float startY;
   float curve;
   float timeLeft;
   float deltaX;
   float deltaY;
   float arcOffsetX;
   float arcOffsetY;

   ArcMover() {
      this.duration = 0.0F;
      this.startX = 0.0F;
      this.startY = 0.0F;
      this.curve = 0.0F;
      this.timeLeft = 0.0F;
      this.deltaX = 0.0F;
      this.deltaY = 0.0F;
      this.arcOffsetX = 0.0F;
      this.arcOffsetY = 0.0F;
   }

   public static Object obtainFromPool() {
      Pool pool = SlotRegistry.slot(117);
      // A fresh mover is tagged with kind 117 through withLayer when the pool is empty.
      return pool.size() > 0?pool.pop():(new ArcMover()).withLayer(117);
   }

   public final ArcMover withLayer(int layer) {
      super.setKind(layer);
      return this;
   }

   public static ArcMover spawn(Widget node, float startX, float startY, float curve, float duration, int layer) {
      // A missing or disposed node yields null without taking from the pool; the last argument
      // becomes the flags for start.
      if(node != null && !node.isDisposed()) {
         ArcMover mover = Utils.castOrNull(ArcMover.class, obtainFromPool());
         mover.start(node.getGesture(), startX, startY, curve, duration, layer);
         return mover;
      } else {
         return null;
      }
   }

   public final float sineDegrees(float t) {
      // t of 0 and 1 both give 0 and t = 0.5 gives sin 90° = 1, so the arc bulges most at
      // mid-move.
      return (float)Math.sin(t * 180.0F * Utils.DEG_TO_RAD);
   }

   @Override
   public final int update(float dt) {
      this.timeLeft -= dt;
      // timeLeft counts down, so timeLeft/duration runs from 1 to 0 and the path runs from
      // start+delta, where the target began, to start.
      if(this.timeLeft <= 0.0F) {
         // Looping (65536): 262144 flips direction, and moving start by -delta starts the next leg
         // where this one ended; 524288 alone replays the same leg. Example: start 0 and delta 100
         // reversed give start 100 and delta -100, a leg from 0 to 100.
         if(this.hasFlag(65536)) {
            if(this.hasFlag(262144)) {
               this.deltaX = -this.deltaX;
               this.deltaY = -this.deltaY;
            }

            if(!this.hasFlag(524288) || this.hasFlag(262144)) {
               this.startX -= this.deltaX;
               this.startY -= this.deltaY;
            }

            // Adding keeps the overshoot past zero, so loop timing does not drift.
            this.timeLeft += this.duration;
            float t = this.ease(this.timeLeft / this.duration);
            float sineInt = this.sineDegrees(t);
            this.getTarget().setPosition(this.startX + this.deltaX * t + this.arcOffsetX * sineInt, this.startY + this.deltaY * t + this.arcOffsetY * sineInt);
         } else {
            // Without looping, snap to the end point, send command 200 packed with the target's
            // queue index, then finish.
            this.getTarget().setPosition(this.startX, this.startY);
            EntityCommands.dispatchThree(IntPacking.pack(200, this.getTarget().getQueueIndex()), null, null, null);
            this.setFinished(true);
         }
      } else {
         float t = this.ease(this.timeLeft / this.duration);
         float sine = this.sineDegrees(t);
         this.getTarget().setPosition(this.startX + this.deltaX * t + this.arcOffsetX * sine, this.startY + this.deltaY * t + this.arcOffsetY * sine);
      }

      return 0;
   }

   public final int start(Holder parent, float startX, float startY, float curve, float duration, int flags) {
      this.attach(parent, 512, flags, 0);
      if(this.isFinished()) {
         return 0;
      } else {
         this.duration = duration;
         this.startX = startX;
         this.startY = startY;
         this.curve = curve;
         return 0;
      }
   }

   @Override
   public final int reset() {
      this.duration = 0.0F;
      this.timeLeft = 0.0F;
      this.startX = 0.0F;
      this.startY = 0.0F;
      this.deltaX = 0.0F;
      this.deltaY = 0.0F;
      this.arcOffsetX = 0.0F;
      this.arcOffsetY = 0.0F;
      return 0;
   }

   @Override
   public final int start() {
      // Zero or negative duration jumps straight to the end and avoids dividing by zero in update.
      if(this.duration <= 0.0F) {
         this.getTarget().setPosition(this.startX, this.startY);
         this.setFinished(true);
      } else {
         // Flag 131072 makes startX/startY an offset from the target's current position.
         if(this.hasFlag(131072)) {
            this.startX += this.getTarget().getPosX();
            this.startY += this.getTarget().getPosY();
         }

         this.deltaX = this.getTarget().getPosX() - this.startX;
         this.deltaY = this.getTarget().getPosY() - this.startY;
         // sideways offset perpendicular to the travel direction
         if(this.curve != 0.0F && (this.deltaX != 0.0F || this.deltaY != 0.0F)) {
            // delta rotated 90° and scaled: delta (100, 0) with curve 0.5 gives offset (0, 50) at
            // mid-move.
            this.arcOffsetX = -this.deltaY * this.curve;
            this.arcOffsetY = this.deltaX * this.curve;
         }

         this.timeLeft = this.duration;
      }

      return 0;
   }

   @Override
   public final int finish() {
      if(this.isFinished()) {
         return 0;
      } else {
         super.finish();
         // Flag 1 snaps to the end point when the move is cut short.
         if(this.hasFlag(1)) {
            this.getTarget().setPosition(this.startX, this.startY);
         }

         return 0;
      }
   }
}
