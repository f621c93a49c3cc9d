/*
 * Stores cubic easing segments, six floats each, written by setKeyframe and read back by evaluate;
 * clearKeyframe marks a segment, and a first float of 0, as in a fresh array, means linear.
 */
package com.solvelix.wordstacks;

abstract class EasingCurve implements Painter {
   float[] keyframes = new float[0];

   public final EasingCurve initFrames(int count) {
      // count keys give count - 1 segments, so 3 keys allocate 12 floats; count 0 makes a negative
      // array size.
      this.keyframes = new float[(count - 1) * 6];
      return this;
   }

   public final int getKeyCount() {
      return Utils.arrayLength(this.keyframes) / 6 + 1;
   }

   public final float evaluate(int index, float percent) {
      return evaluate(this.keyframes, index, percent);
   }

   // Walks the curve by forward differencing, then interpolates between the last two points.
   static float evaluate(float[] keyframes, int index, float percent) {
      int base = index * 6;
      float x = keyframes[base];
      if (x == 0.0F) {
         return percent;
      } else if (x == -1.0F) {
         return 0.0F;
      } else {
         float y = keyframes[base + 1];
         float dx = keyframes[base + 2];
         float dy = keyframes[base + 3];
         float ddx = keyframes[base + 4];
         float ddy = keyframes[base + 5];
         // Eight steps reach the point at t = 0.9; a percent at or below the first point
         // interpolates from (0, 0).
         int steps = 8;
         float stepY = y;
         float stepX = x;

         while (!(x >= percent)) {
            if (steps == 0) {
               return y + (1.0F - y) * (percent - x) / (1.0F - x);
            }

            steps--;
            stepX += dx;
            stepY += dy;
            dx += ddx;
            dy += ddy;
            x += stepX;
            y += stepY;
         }

         float prevX = x - stepX;
         float prevY = y - stepY;
         return prevY + (y - prevY) * (percent - prevX) / (x - prevX);
      }
   }

   /**
    * Curve from (0,0) to (1,1) sampled every 0.1 in t: slots 0-1 hold the point at t = 0.1, 2-3
    * the second difference, 4-5 the constant third. With cx1 = 0.25 and cx2 = 0.75 the x slot is
    * 0.075 + 0.0075 - 0.0005 = 0.082.
    */
   public final void setKeyframe(int index, float cx1, float cy1, float cx2, float cy2) {
      float tmpX = -cx1 * 2.0F + cx2;
      float tmpY = -cy1 * 2.0F + cy2;
      float tmp2X = (cx1 - cx2) * 3.0F + 1.0F;
      float tmp2Y = (cy1 - cy2) * 3.0F + 1.0F;
      int base = index * 6;
      float[] keyframes = this.keyframes;
      keyframes[base] = cx1 * 0.3F + tmpX * 0.030000001F + tmp2X * 0.001F;
      keyframes[base + 1] = cy1 * 0.3F + 0.030000001F * tmpY + 0.001F * tmp2Y;
      float ddx = tmp2X * 0.006F;
      keyframes[base + 2] = tmpX * 0.060000002F + ddx;
      float ddy = tmp2Y * 0.006F;
      keyframes[base + 3] = tmpY * 0.060000002F + ddy;
      keyframes[base + 4] = ddx;
      keyframes[base + 5] = ddy;
   }

   public final void clearKeyframe(int index) {
      this.keyframes[index * 6] = -1.0F;
   }
}
