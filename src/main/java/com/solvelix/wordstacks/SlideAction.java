/*
 * Rotates a target holder over time. It moves from the rotation read in start to startPosition,
 * easing on the fraction of time left, and can loop or ping-pong when the flags ask for it.
 * Instances are drawn from pool slot 107 by the static factories and initialised with init. The
 * action framework then calls start, update with each frame's delta, and finish or reset.
 */
package com.solvelix.wordstacks;

class SlideAction extends Holder {
   float startPosition;
   float duration;
   float timeLeft;
   float distance;

   /**
    * Returns null for a null target instead of taking a pooled instance.
    */
   public static SlideAction createSlide(Holder target, float startPosition, float duration, int flags) {
      if (target == null) {
         return null;
      } else {
         SlideAction action = Utils.<SlideAction>castOrNull(SlideAction.class, SlideAction.obtainFromPool());
         action.init(target, startPosition, duration, flags);
         return action;
      }
   }

   /**
    * A null or disposed widget gives null; otherwise the slide drives the widget's gesture holder.
    */
   public static SlideAction createSlideFromActor(Widget actor, float startPosition, float duration, int combined) {
      if (actor != null && !(actor).isDisposed()) {
         SlideAction action = Utils.<SlideAction>castOrNull(SlideAction.class, SlideAction.obtainFromPool());
         action.init(actor.getGesture(), startPosition, duration, combined);
         return action;
      } else {
         return null;
      }
   }

   SlideAction() {
      this.startPosition = 0F;
      this.duration = 0F;
      this.timeLeft = 0F;
      this.distance = 0F;
   }

   /**
    * Reuses a pooled instance when slot 107 has one; a new instance is tagged with kind 107.
    */
   public static Object obtainFromPool() {
      Pool pool = SlotRegistry.slot(107);
      if (pool.size() > 0) {
         return pool.pop();
      } else {
         SlideAction created = new SlideAction();
         created.initPooled(107);
         return created;
      }
   }

   @Override
   public final int reset() {
      this.duration = 0F;
      this.timeLeft = 0F;
      this.startPosition = 0F;
      this.distance = 0F;
      return 0;
   }

   @Override
   public final int start() {
      // Without flag 131072, startPosition is relative and is added to the current rotation: a
      // rotation of 90 with startPosition 30 gives an end of 120.
      if (!this.hasFlag(131072)) {
         this.startPosition += this.getTarget().getRotation();
      }

      // A non-positive duration snaps straight to the end and finishes, which also avoids dividing
      // by zero in update.
      if (this.duration <= 0F) {
         this.getTarget().setRotation(this.startPosition);
         this.setFinished(true);
      } else {
         // Continuing the example, distance is 90 - 120 = -30, so update starts at 120 + (-30 × 1)
         // = 90 and reaches 120 when the fraction left hits 0.
         this.distance = this.getTarget().getRotation() - this.startPosition;
         this.timeLeft = this.duration;
      }

      return 0;
   }

   @Override
   public final int update(float dt) {
      this.timeLeft -= dt;
      float percent;
      if (this.timeLeft <= 0F) {
         // Without the repeat flag 65536, the rotation snaps to its end, a packed 201 event
         // carrying the target's queue index is dispatched, and the action finishes.
         if (!this.hasFlag(65536)) {
            this.getTarget().setRotation(this.startPosition);
            EntityCommands.dispatchThree(IntPacking.pack(201, (this.getTarget()).getQueueIndex()), null, null, null);
            this.setFinished(true);
            return 0;
         }

         // With flag 262144 the direction flips, so shifting startPosition below sends the next
         // cycle back to the previous start (ping-pong); without it, the next cycle keeps going by
         // the same distance.
         if (this.hasFlag(262144)) {
            this.distance = -this.distance;
         }

         this.startPosition -= this.distance;
         // Adding duration, rather than setting it, carries the overshoot into the next cycle so
         // that loops do not drift.
         this.timeLeft += this.duration;
         percent = this.timeLeft / this.duration;
      } else {
         percent = this.timeLeft / this.duration;
      }

      percent = this.ease(percent);
      this.getTarget().setRotation(this.startPosition + this.distance * percent);
      return 0;
   }

   public final SlideAction initPooled(int capacity) {
      super.setKind(capacity);
      return this;
   }

   public final int init(Holder action, float startPosition, float duration, int params) {
      // When attach marks the action as already finished, the position and duration are left
      // untouched.
      this.attach(action, 64, params, 0);
      if (this.isFinished()) {
         return 0;
      } else {
         this.startPosition = startPosition;
         this.duration = duration;
         return 0;
      }
   }

   @Override
   public final int finish() {
      if (this.isFinished()) {
         return 0;
      } else {
         super.finish();
         // Flag 1 makes an early finish jump the target to the end rotation.
         if (this.hasFlag(1)) {
            this.getTarget().setRotation(this.startPosition);
         }

         return 0;
      }
   }
}
