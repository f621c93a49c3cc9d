package com.solvelix.wordstacks;

/**
 * Pooled action that moves its actor to a position picked by edge flags, then hides the actor and
 * marks itself done.
 */
class FollowTargetAction extends Holder
{
   float speed;
   
   // instantiate
   public static FollowTargetAction createFor(Actor param1, float param2, int param3)
   {
      // null op
      if (param1 == null || param1.isDisposed())
         return null;
      // Reuses a pooled instance when one exists, so every field set by setup must be overwritten
      // there.
      FollowTargetAction out = ArrayUtil.cast(FollowTargetAction.class, obtain());
      out.setup(param1.getGesture(), param2, param3);
      return out;
   }

   // obtain
   public static Object obtain()
   {
      PooledSlot pool = PoolManager.poolAt(109);
      // New instances are tagged with kind 109, the same slot the pool is read from.
      return pool.size() > 0 ? pool.pop() : new FollowTargetAction().setType(109);
   }
   
   // tick
   @Override
   public final int tick(float param1)
   {
      // post
      if (!checkStep(0, true))
      {
         // When checkStep(0, true) is false, the actor is hidden and the action ends on this tick.
         actor().setVisible(false);
         setDone(true);
      }
      return 0;
   }
   
   // setup
   public final int setup(Holder param1, float param2, int param3)
   {
      // init can leave the action stopped, and then speed keeps its previous value.
      init(param1, 512, param3, 1);
      // return if collected
      if (isStopped())
         return 0;
      speed = param2;
      return 0;
   }
   
   public final FollowTargetAction setType(int param1)
   {
      super.setKind(param1);
      return this;
   }
   
   // begin: move toward the target
   @Override
   public final int begin()
   {
      SceneNode2 scene = actor().getScene();
      float offsetX;
      float offsetY;
      if (scene != null)
      {
         // scene
         offsetX = scene.getOffsetX();
         offsetY = scene.getOffsetY();
         // parent
         float parentScaledHeight;
         float parentScaledWidth;
         if (actor().getParent() != null)
         {
            parentScaledWidth = actor().getParent().getWidth() / actor().getParent().getBaseScaleX();
            parentScaledHeight = actor().getParent().getHeight() / actor().getParent().getBaseScaleY();
         }
         else
         {
            parentScaledWidth = GameState.getLevel();
            parentScaledHeight = GameState.getCombo();
         }
         // self
         float selfScaledHeight = actor().getHeight() / actor().getBaseScaleY();
         float selfScaledWidth = actor().getWidth() / actor().getBaseScaleX();

         // Each flag overwrites the offset, so when both flags of an axis are set, the later check
         // (131072 or 524288) wins.
         if (hasFlag(65536))
            offsetY = -selfScaledHeight * (1.0f - actor().getPivotY());
         if (hasFlag(131072))
            offsetY = parentScaledHeight + (selfScaledHeight * actor().getPivotX());
         if (hasFlag(262144))
            offsetX = -selfScaledWidth * (1.0f - actor().getPivotX());
         if (hasFlag(524288))
            offsetX = parentScaledWidth + (selfScaledWidth * actor().getPivotX());

         // Flag 1048576 turns screen-pixel touch offsets and margins into parent space by dividing
         // by the parent's world scale. For example, touchOffsetY 20 at scale 2 moves offsetY by
         // 10.
         if (hasFlag(1048576))
         {  
            float scaleX = 1.0f;
            float scaleY = 1.0f;
            Actor self = actor().getParent();
            if (self != null)
            {
               scaleX = self.getWorldScaleX();
               scaleY = self.getWorldScaleY();
            }
            if (hasFlag(65536))
               offsetY -= Globals.touchOffsetY / scaleY;         
            if (hasFlag(131072))
               offsetY += (Globals.windowMarginTop - Globals.touchOffsetY) / scaleY;         
            if (hasFlag(262144))
               offsetX -= Globals.touchOffsetX / scaleX;         
            if (hasFlag(524288))
               offsetX += (Globals.windowMarginLeft - Globals.touchOffsetX) / scaleX;         
         }      

         // scene deltaX, deltaY
         float deltaX = scene.getOffsetX() - offsetX;
         float deltaY = scene.getOffsetY() - offsetY;

         // calculate distance
         float distanceTarget = (float)Math.sqrt((deltaX * deltaX) + (deltaY * deltaY));

         // start deltaX, deltaY
         deltaX = actor().getX() - offsetX;
         deltaY = actor().getY() - offsetY;

         // calculate distance
         float distanceScene = (float)Math.sqrt((deltaX * deltaX) + (deltaY * deltaY));

         // calculate rate
         float calculatedSpeed = speed;

         // Speed is scaled by the ratio of the actor's distance to the scene's distance from the
         // target. For example, speed 100 at distances 50 and 100 gives 50. A zero scene distance
         // keeps the base speed rather than dividing by zero.
         if (distanceTarget != 0)
            calculatedSpeed *= (distanceScene / distanceTarget);

         // An actor already at the target skips the mover and finishes at once.
         if (actor().getX() == offsetX && actor().getY() == offsetY)
         {
            actor().setVisible(false);
            setDone(true);
            return 0;
         }

         // Only the low 16 bits go to the mover. The edge flags from 65536 up are used here.
         PathMover.create(this, offsetX, offsetY, calculatedSpeed, getFlags() & 0xffff);
         return 0;
      }
      else
      {
         // Without a scene, an axis with no edge flag keeps the actor's current coordinate, so the
         // actor does not move on it.
         offsetX = actor().getX();
         offsetY = actor().getY();
         // parent
         float parentScaledHeight;
         float parentScaledWidth;
         if (actor().getParent() != null)
         {
            parentScaledWidth = actor().getParent().getWidth() / actor().getParent().getBaseScaleX();
            parentScaledHeight = actor().getParent().getHeight() / actor().getParent().getBaseScaleY();
         }
         else
         {
            parentScaledWidth = GameState.getLevel();
            parentScaledHeight = GameState.getCombo();
         }
         // self
         float selfScaledHeight = actor().getHeight() / actor().getBaseScaleY();
         float selfScaledWidth = actor().getWidth() / actor().getBaseScaleX();

         if (hasFlag(65536))
            offsetY = -selfScaledHeight * (1.0f - actor().getPivotY());
         if (hasFlag(131072))
            offsetY = parentScaledHeight + (selfScaledHeight * actor().getPivotX());
         if (hasFlag(262144))
            offsetX = -selfScaledWidth * (1.0f - actor().getPivotX());
         if (hasFlag(524288))
            offsetX = parentScaledWidth + (selfScaledWidth * actor().getPivotX());

         if (actor().getX() == offsetX && actor().getY() == offsetY)
         {
            actor().setVisible(false);
            setDone(true);
            return 0;
         }

         PathMover.create(this, offsetX, offsetY, speed, getFlags() & 0xffff);
         return 0;
      }
   }

   // finish
   @Override
   public final int finish()
   {
      // return if collected
      if (isStopped())
         return 0;
      super.finish();
      if (hasFlag(1))
         actor().setVisible(false);
      return 0;
   }
}
