/*
 * Pooled, touchable widget that turns pointer input into numbered moves and dispatches them as
 * events keyed by a value packed from 100 and its type. onPointerHover presses it into state 1,
 * onDragStart sets states 4 to 7 from the dominant drag direction, onUpdate advances a hold time
 * that forces state 3 and a 0.2 second timer that runs only in state 2, and onPointerLeave commits
 * the current state through commitMove. onHide unregisters from the TextListener and clears the
 * press data so a pooled instance starts fresh.
 */
package com.solvelix.wordstacks;

class SwipeTile extends Widget {
   public final SwipeTile setMode(int mode)
   {
      super.setupIndex(mode);
      return this;
   }

   public static Object obtain()
   {
      // Reuses an instance from pool slot 33 when one is available, otherwise builds a new one
      // tagged with 33; create then casts it and runs init.
      Pool cache = SlotRegistry.slot(33);
      return (cache.size() > 0 ? cache.pop() : new SwipeTile().setMode(33));
   }

   TextListener listener = null;
   float dragThreshold = 0.0f;
   int state = 0;
   float holdTime = 0.0f;
   float startX = 0.0f;
   float startY = 0.0f;
   float returnTimer = 0.0f;
   float touchX = 0.0f;
   float touchY = 0.0f;

   SwipeTile()
   {
   }

   public final int init(Widget parent, int slot, SceneNode2 bounds, TextListener callback)
   {
      super.initPooledWidget(parent, slot, bounds, 0.0f, 0.0f, 1.0f, 1.0f, 0.0f, 0, 1.0f, 0x00ffffff);
      this.listener = callback;
      if (callback != null) {
         // Registers under the same packed key that onHide later unregisters and that commitMove
         // dispatches with.
         callback.listen(IntPacking.pack(100, this.getType()));
      }

      this.setTouchable(true);
      // The drag threshold scales with screen density: density 2 gives 0.25 of combined horizontal
      // and vertical movement.
      this.dragThreshold = ((float)0.125) * GameScreen.getDensity();
      return 0;
   }

   public static SwipeTile create(Widget parent, int slot, SceneNode2 bounds, TextListener callback)
   {
      SwipeTile tile = Utils.castOrNull(SwipeTile.class, SwipeTile.obtain());
      tile.init(parent, slot, bounds, callback);
      return tile;
   }

   @Override
   public final int onVisibilityChange(boolean visible)
   {
      // Becoming invisible releases the tile; becoming visible again does nothing here.
      if (!visible) {
         this.release();
      }

      return 0;
   }

   @Override
   public final int onHide()
   {
      if (this.listener != null) {
         this.listener.unregister(IntPacking.pack(100, this.getType()));
      }

      // With listener null, later commitMove calls dispatch nothing.
      this.listener = null;
      this.state = 0;
      this.holdTime = 0.0f;
      this.startX = 0.0f;
      this.startY = 0.0f;
      return 0;
   }

   public final int setState(int next)
   {
      // Setting the same state again is ignored, so the hold time and return timer are not
      // restarted.
      if (this.state == next) {
         return 0;
      }

      this.state = next;
      // Any change to a state other than 3 restarts the hold time, so state 3 is reached only
      // after 0.4 seconds without another state change.
      if (this.state != 3) {
         this.holdTime = 0.0f;
      }

      if (this.state == 2) {
         this.returnTimer = 0.2f;
      }

      return 0;
   }

   public final int commitMove(int move)
   {
      // Move 0 and a missing listener both dispatch nothing; otherwise the event carries the move,
      // hold time and last touch point along with the tile's tag and label info.
      if (this.listener != null && move != 0) {
         Event labelInfo = this.getLabelInfo();
         Event action = Event.of(move);
         action.setTime(this.holdTime);
         action.setPoint(new Vector2().setXY(this.touchX, this.touchY));
         EntityCommands.dispatchThree(IntPacking.pack(100, this.getType()), Event.of(this.getTag()), action, labelInfo);
      }

      return 0;
   }

   @Override
   public final int onUpdate(float delta)
   {
      // holdTime grows on every update whatever the state, so reaching state 3 depends on setState
      // clearing it.
      this.holdTime += delta;
      // a press held long enough becomes a long press
      if (this.state != 3 && this.holdTime >= ((float)0.4)) {
         this.setState(3);
      }

      // The timer counts down only in state 2, and any other state cancels it; with updates of 0.1
      // it reaches 0 after two updates, commits move 1 and returns to state 1.
      if (this.returnTimer > 0.0f) {
         if (this.state == 2) {
            this.returnTimer -= delta;
            if (this.returnTimer <= 0.0f) {
               this.commitMove(1);
               this.setState(1);
            }
         } else {
            this.returnTimer = 0.0f;
         }
      }

      return 0;
   }

   @Override
   public final boolean accepts(float px, float py)
   {
      if (!this.isEnabled()) {
         return false;
      }

      // Once pressed, every point is accepted, so the press keeps receiving input after the
      // pointer leaves the tile.
      if (this.isPressed()) {
         return true;
      }

      return this.containsPoint(px, py, 0.0f, 0.0f, ((float)-99999), ((float)-99999));
   }

   @Override
   public final int onPointerHover(float px, float py)
   {
      this.startX = px;
      this.startY = py;
      this.setPressed(true);
      // A press that comes while the state 2 timer is still running keeps state 2, so the next
      // leave commits move 2 instead of waiting for the timer.
      if (this.state != 2) {
         this.setState(1);
      }

      return 0;
   }

   @Override
   public final int onDragStart(float px, float py)
   {
      float totalMove = py - this.startY;
      float horizontal = px - this.startX;
      // Uses summed absolute movement: with threshold 0.25, a move of (0.2, -0.1) totals 0.3 and
      // passes. Horizontal dominates and is positive, giving state 7. The start point is then
      // reset, so each further swipe is measured from here.
      if (MathUtil.absFloat(horizontal) + MathUtil.absFloat(totalMove) >= this.dragThreshold) {
         this.startX = px;
         this.startY = py;
         // states 4..7: swipe up, down, left, right along the dominant axis
         if (MathUtil.absFloat(horizontal) > MathUtil.absFloat(totalMove)) {
            if (horizontal < 0.0f) {
               this.setState(6);
            } else {
               this.setState(7);
            }
         } else if (totalMove < 0.0f) {
            this.setState(4);
         } else {
            this.setState(5);
         }
      }

      return 0;
   }

   @Override
   public final int onPointerLeave(float px, float py)
   {
      this.touchX = px;
      this.touchY = py;
      // Leaving from state 1 commits nothing yet; state 2 starts the 0.2 second timer that later
      // commits move 1.
      if (this.state == 1) {
         this.setState(2);
         return 1;
      }

      // A long press that ends outside the tile is dropped: the state returns to 0 and nothing is
      // dispatched.
      if (this.state == 3 && !this.containsPoint(px, py, 0.0f, 0.0f, ((float)-99999), ((float)-99999))) {
         this.setState(0);
         return 0;
      }

      // Otherwise the state itself is the move: state 3 inside the tile commits 3, swipes commit 4
      // to 7, state 2 commits 2, and state 0 dispatches nothing.
      this.commitMove(this.state);
      this.setState(0);
      return 1;
   }

   @Override
   public final int onShow()
   {
      super.onShow();
      this.setState(0);
      return 0;
   }
}
