/*
 * Draws a straight line across a widget whose box is the rectangle spanned by two corner points.
 * create takes an instance from pool slot 8, or builds one set up with index 8, then init places
 * it and applies the border color. setBounds turns the corners into a top-left origin and positive
 * size and records whether the line runs against the box's main diagonal. onResize then draws the
 * matching diagonal.
 */
package com.solvelix.wordstacks;

class ClippedSprite extends Widget {
   boolean flipped = false;

   public static Object acquire() {
      Pool pool = SlotRegistry.slot(8);
      if(pool.size() > 0) {
         return pool.pop();
      } else {
         ClippedSprite sprite = new ClippedSprite();
         return sprite.setLayer5(8);
      }
   }

   public static ClippedSprite create(Widget parent, int id, float x1, float y1, float x2, float y2, int color) {
      ClippedSprite sprite = Utils.castOrNull(ClippedSprite.class, acquire());
      sprite.init(parent, id, x1, y1, x2, y2, color);
      return sprite;
   }

   public final int init(Widget parent, int id, float x1, float y1, float x2, float y2, int color) {
      super.initWidget(parent, id, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 1.0F, 1.0F, 0.0F, 0, 1.0F, 16777215);
      this.setBounds(x1, y1, x2, y2);
      this.setBorderColor(color);
      return 0;
   }

   public final ClippedSprite setLayer5(int index) {
      super.setupIndex(index);
      return this;
   }

   @Override
   public final int onResize() {
      if(this.flipped) {
         RenderState.drawLine(0.0F, this.getHeight(), this.getWidth(), 0.0F);
      } else {
         RenderState.drawLine(0.0F, 0.0F, this.getWidth(), this.getHeight());
      }

      return 0;
   }

   public final int setBounds(float x1, float y1, float x2, float y2) {
      int left;
      int reversed;
      // reversed counts the axes on which the first point is not before the second; equal
      // coordinates count as reversed but give the same left or top.
      if(x1 < x2) {
         left = (int)x1;
         reversed = 0;
      } else {
         left = (int)x2;
         reversed = 1;
      }

      int top;
      if(y1 < y2) {
         top = (int)y1;
      } else {
         top = (int)y2;
         ++reversed;
      }

      // Position is truncated to int while size keeps the exact float difference. Example: (10,40)
      // to (30,20) gives left 10, top 20, size 20x20 and reversed 1, so flipped is set and
      // onResize draws from (0,height) to (width,0).
      this.setPosition(left, top);
      this.setSize(MathUtil.absFloat(x1 - x2), MathUtil.absFloat(y1 - y2));
      // flipped when exactly one axis runs backwards
      if(reversed == 1) {
         this.flipped = true;
      } else {
         this.flipped = false;
      }

      return 0;
   }

   @Override
   public final int onRelease() {
      this.flipped = false;
      return 0;
   }
}
