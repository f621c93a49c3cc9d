/*
 * Axis-aligned rectangle kept as a left/top corner plus width and height, with right and bottom
 * derived on demand.
 */
package com.solvelix.wordstacks;

class Rect2 {
   public final boolean contains(float x, float y) {
      // Edges are excluded: after set(0, 0, 10, 10), the points (10, 5) and (0, 5) are outside
      // while (9.9, 5) is inside.
      return this.left < x && x < this.getRight() && this.top < y && y < this.getBottom();
   }

   public final float getBottom() {
      return this.top + this.height;
   }

   public final float getRight() {
      return this.left + this.width;
   }

   public final Rect2 set(float left, float top, float width, float height) {
      this.left = left;
      this.top = top;
      this.width = width;
      this.height = height;
      return this;
   }

   Rect2() {
      this.left = 0.0F;
      this.top = 0.0F;
      this.width = 0.0F;
      this.height = 0.0F;
   }

   float left;
   float top;
   float width;
   float height;
}
