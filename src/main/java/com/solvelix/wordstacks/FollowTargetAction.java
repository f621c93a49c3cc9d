/*
 * Pooled action that moves its widget to a point chosen by flags, often just past an edge of its
 * parent, and ends with the widget hidden. start(Widget, ...) takes one from pool slot 109 and
 * attaches it to the widget's gesture. start() then works out the destination and speed and hands
 * the move to a PathMover child. update hides the widget and finishes once no child is active.
 */
package com.solvelix.wordstacks;

class FollowTargetAction extends Holder
{
   /**
    * Base speed from the creator; start() rescales it only when the widget has a scene node.
    */
   float speed;
   
   // instantiate
   public static FollowTargetAction start(Widget param1, float param2, int param3)
   {
      // null op
      if (param1 == null || param1.isDisposed())
         return null;
      FollowTargetAction out = Utils.castOrNull(FollowTargetAction.class, obtain());
      out.setup(param1.getGesture(), param2, param3);
      return out;
   }

   // obtain
   public static Object obtain()
   {
      Pool pool = SlotRegistry.slot(109);
      return pool.size() > 0 ? pool.pop() : new FollowTargetAction().setType(109);
   }
   
   // tick
   @Override
   public final int update(float param1)
   {
      // post
      if (!hasActiveChild(0, true))
      {
         getTarget().setVisible(false);
         setFinished(true);
      }
      return 0;
   }
   
   // setup
   public final int setup(Holder param1, float param2, int param3)
   {
      // Attaching may finish the action at once; speed is then left unset.
      attach(param1, 512, param3, 1);
      // return if collected
      if (isFinished())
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
   public final int start()
   {
      // With a scene node the default destination is the node's offset and the speed is rescaled;
      // without one it is the current position and the base speed is kept.
      SceneNode2 scene = getTarget().getNode();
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
         if (getTarget().getParent() != null)
         {
            parentScaledWidth = getTarget().getParent().getWidth() / getTarget().getParent().getScaleX();
            parentScaledHeight = getTarget().getParent().getHeight() / getTarget().getParent().getScaleY();
         }
         else
         {
            parentScaledWidth = SessionState.getCachedWidth();
            parentScaledHeight = SessionState.getCachedHeight();
         }
         // self
         float selfScaledHeight = getTarget().getHeight() / getTarget().getScaleY();
         float selfScaledWidth = getTarget().getWidth() / getTarget().getScaleX();

         // Each edge flag replaces one axis so the widget ends fully past that edge. With height
         // 100 and anchorY 0.5, flag 65536 gives y = -50, and flag 131072 with a parent height of
         // 600 gives 650. The x flags work the same way with widths.
         if (hasFlag(65536))
            offsetY = -selfScaledHeight * (1.0f - getTarget().getAnchorY());
         if (hasFlag(131072))
            offsetY = parentScaledHeight + (selfScaledHeight * getTarget().getAnchorY());
         if (hasFlag(262144))
            offsetX = -selfScaledWidth * (1.0f - getTarget().getAnchorX());
         if (hasFlag(524288))
            offsetX = parentScaledWidth + (selfScaledWidth * getTarget().getAnchorX());

         // Also moves edge targets by the touch offset and window margins, divided by the parent's
         // world scale to turn screen units into local ones.
         if (hasFlag(1048576))
         {  
            float scaleX = 1.0f;
            float scaleY = 1.0f;
            Widget self = getTarget().getParent();
            if (self != null)
            {
               scaleX = self.getWorldScaleX();
               scaleY = self.getWorldScaleY();
            }
            if (hasFlag(65536))
               offsetY -= GameScreen.touchOffsetY / scaleY;         
            if (hasFlag(131072))
               offsetY += (GameScreen.windowMarginTop - GameScreen.touchOffsetY) / scaleY;         
            if (hasFlag(262144))
               offsetX -= GameScreen.touchOffsetX / scaleX;         
            if (hasFlag(524288))
               offsetX += (GameScreen.windowMarginLeft - GameScreen.touchOffsetX) / scaleX;         
         }      

         // scene deltaX, deltaY
         float deltaX = scene.getOffsetX() - offsetX;
         float deltaY = scene.getOffsetY() - offsetY;

         // calculate distance
         float distanceTarget = (float)Math.sqrt((deltaX * deltaX) + (deltaY * deltaY));

         // start deltaX, deltaY
         deltaX = getTarget().getPosX() - offsetX;
         deltaY = getTarget().getPosY() - offsetY;

         // calculate distance
         float distanceScene = (float)Math.sqrt((deltaX * deltaX) + (deltaY * deltaY));

         // calculate rate
         float calculatedSpeed = speed;

         // Speed scales with the distance left over the scene-offset distance: speed 2 with 50
         // left of 100 gives 1; a zero scene distance keeps the base speed.
         if (distanceTarget != 0)
            calculatedSpeed *= (distanceScene / distanceTarget);

         // Already at the destination: hide and finish without a move.
         if (getTarget().getPosX() == offsetX && getTarget().getPosY() == offsetY)
         {
            getTarget().setVisible(false);
            setFinished(true);
            return 0;
         }

         // Only the low 16 bits of flags reach the mover.
         PathMover.create(this, offsetX, offsetY, calculatedSpeed, getFlags() & 0xffff);
         return 0;
      }
      else
      {
         offsetX = getTarget().getPosX();
         offsetY = getTarget().getPosY();
         // parent
         float parentScaledHeight;
         float parentScaledWidth;
         if (getTarget().getParent() != null)
         {
            parentScaledWidth = getTarget().getParent().getWidth() / getTarget().getParent().getScaleX();
            parentScaledHeight = getTarget().getParent().getHeight() / getTarget().getParent().getScaleY();
         }
         else
         {
            parentScaledWidth = SessionState.getCachedWidth();
            parentScaledHeight = SessionState.getCachedHeight();
         }
         // self
         float selfScaledHeight = getTarget().getHeight() / getTarget().getScaleY();
         float selfScaledWidth = getTarget().getWidth() / getTarget().getScaleX();

         if (hasFlag(65536))
            offsetY = -selfScaledHeight * (1.0f - getTarget().getAnchorY());
         if (hasFlag(131072))
            offsetY = parentScaledHeight + (selfScaledHeight * getTarget().getAnchorY());
         if (hasFlag(262144))
            offsetX = -selfScaledWidth * (1.0f - getTarget().getAnchorX());
         if (hasFlag(524288))
            offsetX = parentScaledWidth + (selfScaledWidth * getTarget().getAnchorX());

         if (getTarget().getPosX() == offsetX && getTarget().getPosY() == offsetY)
         {
            getTarget().setVisible(false);
            setFinished(true);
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
      if (isFinished())
         return 0;
      super.finish();
      // Unless already finished, flag 1 hides the widget.
      if (hasFlag(1))
         getTarget().setVisible(false);
      return 0;
   }
}
