/*
 * Pooled action that moves a widget while it is invisible. It fades the widget out, jumps it to
 * the target and fades it back to its starting alpha, each fade taking half the duration.
 * createFor takes one from pool slot 121 and attaches it to the widget's gesture. start launches
 * the first fade as a TimedSlideAction child, and update launches the second fade when the first
 * ends.
 */
package com.solvelix.wordstacks;

class ScrollAction extends Holder
{
   float halfDuration;
   float targetX;
   float targetY;
   float startValue;
   /**
    * Tells update which fade has just ended.
    */
   private boolean fadingIn;

   public ScrollAction()
   {
      halfDuration = 0.0f;
      targetX = 0.0f;
      targetY = 0.0f;
      startValue = 0.0f;
   }

   public final ScrollAction setType(int param1)
   {
      super.setKind(param1);
      return this;
   }
   
   // obtain
   public static Object obtain()
   {
      Pool pool = SlotRegistry.slot(121);
      return pool.size() > 0 ? pool.pop() : new ScrollAction().setType(121);
   }   

   // setup
   public final int setup(Holder param1, float endX, float endY, float duration, int param5)
   {
      // A duration of 0.6 gives two fades of 0.3 seconds.
      attach(param1, 528, param5, 0);
      // return if collected
      if (isFinished())
         return 0;
      // store
      halfDuration = duration / 2.0f;
      // final value
      targetX = endX;
      targetY = endY;
      return 0;
   }

   // create
   public static ScrollAction createFor(Widget node, float endX, float endY, float duration, int flags)
   {
      // sanity
      if (node == null || node.isDisposed())
         return null;
      ScrollAction tween = Utils.castOrNull(ScrollAction.class, obtain());
      // configure
      tween.setup(node.getGesture(), endX, endY, duration, flags);
      // done
      return tween;
   }
   
   // reset
   @Override
   public final int reset()
   {
      // cleanup
      halfDuration = 0.0f;
      targetX = 0.0f;
      targetY = 0.0f;
      startValue = 1.0f;
      return 0;
   }

   // finish
   @Override
   public final int finish()
   {
      // return if collected
      if (isFinished())
         return 0;
      // super
      super.finish();
      // final value
      if (hasFlag(1))
         getTarget().setPosition(targetX, targetY);
      // done
      return 0;
   }

   // begin
   @Override
   public final int start()
   {
      // no duration: apply at once
      if (halfDuration <= 0.0f)
      {
         // A zero or negative duration moves the widget at once and finishes.
         getTarget().setPosition(targetX, targetY);
         setFinished(true);
      }
      else
      {
         // current
         startValue = getTarget().getAlpha();
         fadingIn = false;
         // first tween
         TimedSlideAction.createFor(this, 0.0f, halfDuration, getFlags());
      }
      // done
      return 0;
   }

   // tick
   @Override
   public final int update(float param1)
   {
      // After the fade out ends at alpha 0, the position changes and the fade back to startValue
      // begins; the next time no child is active, the action finishes.
      if (!hasActiveChild(0, true))
      {
         // first alpha complete
         if (!fadingIn && getTarget().getAlpha() == 0.0f)
         {
            // final value
            getTarget().setPosition(targetX, targetY);
            // fade back in
            fadingIn = true;
            TimedSlideAction.createFor(this, startValue, halfDuration, getFlags());
         }
         // second alpha complete
         else
            setFinished(true);
      }
      // done
      return 0;
   }
}
