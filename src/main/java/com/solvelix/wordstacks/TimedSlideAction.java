/*
 * Pooled action that eases a widget's alpha, or its local scale under flag 262144, from the
 * current value to a target. Flag 65536 shows a hidden widget from 0, and 131072 hides it at the
 * end unless 1048576 is set. Flag 524288 queues Widget op 3 at the end, and flag 1 makes finish
 * jump to the target. When update completes it also dispatches a packed 202 event carrying the
 * widget's queue index.
 */
package com.solvelix.wordstacks;

class TimedSlideAction extends Holder
{
   float duration;
   float targetValue;
   /**
    * Counts down from duration; update passes remainingTime / duration to ease.
    */
   float remainingTime;
   /**
    * Start value minus target, so the value is target + startOffset * ease(fraction).
    */
   float startOffset;
   
   public TimedSlideAction()
   {
      duration = 0.0f;
      remainingTime = 0.0f;
      targetValue = 0.0f;
      startOffset = 0.0f;
   }

   public final TimedSlideAction setType(int param1)
   {
      super.setKind(param1);
      return this;
   }
   
   // obtain
   public static Object obtain()
   {
      Pool pool = SlotRegistry.slot(105);
      return pool.size() > 0 ? pool.pop() : new TimedSlideAction().setType(105);
   }   

   // setup
   public final int setup(Holder param1, float target, float duration, int param4)
   {
      attach(param1, 16, param4, 0);
      // return if collected
      if (isFinished())
         return 0;
      // store
      this.duration = duration;
      // final value
      targetValue = target;
      return 0;
   }

   // create
   public static TimedSlideAction createFor(Holder entity, float value, float duration, int flags)
   {
      // sanity
      if (entity == null)
         return null;
      TimedSlideAction tween = Utils.castOrNull(TimedSlideAction.class, obtain());
      // configure
      tween.setup(entity, value, duration, flags);
      // done
      return tween;
   }
   
   /**
    * Like createFor but takes a widget and attaches to its gesture; returns null for a disposed
    * widget.
    */
   public static TimedSlideAction createForSprite(Widget node, float value, float duration, int flags)
   {
      if (node == null || node.isDisposed())
         return null;
      TimedSlideAction out = Utils.castOrNull(TimedSlideAction.class, obtain());
      out.setup(node.getGesture(), value, duration, flags);
      return out;
   }
   
   // reset
   @Override
   public final int reset()
   {
      // cleanup
      duration = 0.0f;
      remainingTime = 0.0f;
      targetValue = 0.0f;
      startOffset = 0.0f;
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
      {
         if (hasFlag(262144))
            getTarget().setLocalScale(targetValue);
         else
            getTarget().setAlpha(targetValue);
         if (hasFlag(131072))
            if (!hasFlag(1048576))
               getTarget().setVisible(false);
      }
      if (hasFlag(524288))
         Widget.addOp(3, getTarget(), null);
      // done
      return 0;
   }

   // begin
   @Override
   public final int start()
   {
      if (hasFlag(65536) && !getTarget().isVisible())
      {
         getTarget().setVisible(true);
         if (hasFlag(262144))
            getTarget().setLocalScale(0);
         else
            getTarget().setAlpha(0);
      }
      // no duration: apply at once
      if (duration <= 0.0f)
      {
         // Zero duration sets the target and runs the end steps at once, without the 202 event
         // that update sends.
         if (hasFlag(262144))
            getTarget().setLocalScale(targetValue);
         else
            getTarget().setAlpha(targetValue);
         if (hasFlag(524288))
            Widget.addOp(3, getTarget(), null);
         if (hasFlag(131072))
            if (!hasFlag(1048576))
               getTarget().setVisible(false);
         setFinished(true);
      }
      else
      {
         // current
         if (hasFlag(262144))
            startOffset = getTarget().getLocalScale() - targetValue;
         else
            startOffset = getTarget().getAlpha() - targetValue;
         // remainingTime
         remainingTime = duration;
      }
      // done
      return 0;
   }

   // tick
   @Override
   public final int update(float param1)
   {
      // Example: alpha 1 to 0 over 0.25 s gives startOffset 1; after 0.1 s the fraction is 0.6 and
      // the alpha becomes ease(0.6).
      remainingTime -= param1;
      if (remainingTime <= 0.0f)
      {
         // final value
         if (hasFlag(262144))
            getTarget().setLocalScale(targetValue);
         else
            getTarget().setAlpha(targetValue);
         // visible
         if (hasFlag(131072))
            if (!hasFlag(1048576))
               getTarget().setVisible(false);
         // event
         EntityCommands.dispatchThree(IntPacking.pack(202, getTarget().getQueueIndex()), null, null, null);
         if (hasFlag(524288))
            Widget.addOp(3, getTarget(), null);
         setFinished(true);
      }
      // otherwise
      else
      {
         // ease value
         float easedValue = ease(remainingTime / duration);
         // adjust
         if (hasFlag(262144))
            getTarget().setLocalScale(targetValue + startOffset * easedValue);
         else
            getTarget().setAlpha(targetValue + startOffset * easedValue);
      }
      // done
      return 0;
   }
}
