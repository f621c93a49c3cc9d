/*
 * Holds a drawing transform (scale, offset, skew, origin, pivot and clip) with two SpriteSheet
 * layers, frame counters and a 192-float matrix buffer; flush pushes a transform to the graphics
 * pipeline only when dirty is non-zero, then clears dirty.
 */
package com.solvelix.wordstacks;

class TransformState {
   SpriteSheet layerA = null;
   SpriteSheet layerB = null;
   int frameCount = 0;
   int frameIndex = 0;
   float scaleX = 1.0f;
   float offsetX = 0.0f;
   float offsetY = 0.0f;
   float scaleY = 1.0f;
   float skewX = 0.0f;
   float skewY = 0.0f;
   int flags = 0;
   int dirty = 0;
   float originX = 0.0f;
   float originY = 0.0f;
   float pivotX = 0.0f;
   float pivotY = 0.0f;
   int stateCode = 0;
   float clipLeft = 0.0f;
   float clipTop = 0.0f;
   float clipRight = 0.0f;
   float clipBottom = 0.0f;
   float[] matrix = new float[192];

   TransformState()
   {
   }

   public final int flush()
   {
      if (this.dirty != 0) {
         // The values pushed come from Graphics.current, not from this object's own fields.
         Graphics.pipeline.setTransform(Graphics.current.scaleX, Graphics.current.offsetX, Graphics.current.offsetY, Graphics.current.scaleY, Graphics.current.skewX, Graphics.current.skewY);
         this.dirty = 0;
      }

      return 0;
   }

   public final TransformState self()
   {
      return this;
   }
}
