/*
 * Draws a text image revealed as a pie: the absolute fraction, 0 to 1, sets how much shows, built
 * as up to five textured triangles that draw renders. Instances come from pool slot 34 via obtain
 * and are configured by setup; reset releases the image for reuse. Changes to shape, fraction or
 * text, and the end of an image load noticed in onUpdate, rebuild the triangles through
 * updateArcs, which does nothing until an image exists.
 */
package com.solvelix.wordstacks;

class PieTimer extends Widget {
   /**
    * Five triangles, three vertices each at four floats (x, y, u, v), so 12 floats per inner
    * array; sized in init.
    */
   float[][] arcVertices = new float[0][];
   int shapeType = 0;
   boolean mirrored = false;
   boolean clockwise = true;
   Texture textImage = null;
   float fraction = 0.0F;
   int segmentCount = 0;
   boolean bold = false;
   String text = "";
   /**
    * Set while the image is still loading, so onUpdate builds the triangles when it finishes.
    */
   boolean loading = false;

   public static PieTimer create(Widget parent, int index, SceneNode2 node, String text, int shape, int flags, boolean bold) {
      // castOrNull receives either a pooled object or a new initialized PieTimer.
      PieTimer timer = Utils.castOrNull(PieTimer.class, obtain());
      timer.setup(parent, index, node, text, shape, flags, bold);
      return timer;
   }

   // Reuses a pooled instance when one is available.
   public static Object obtain() {
      Pool pool = SlotRegistry.slot(34);
      if (pool.size() > 0) {
         return pool.pop();
      } else {
         PieTimer timer = new PieTimer();
         // Same id 34 as the pool lookup.
         timer.init(34);
         return timer;
      }
   }

   @Override
   public final int reset() {
      // The image is released before the reference is dropped; arcVertices stay allocated.
      if (this.textImage != null) {
         this.textImage.release();
      }

      this.bold = false;
      this.textImage = null;
      this.text = "";
      this.loading = false;
      this.segmentCount = 0;
      this.fraction = 0.0F;
      this.shapeType = 0;
      this.mirrored = false;
      this.clockwise = true;
      return 0;
   }

   public final PieTimer init(int poolId) {
      super.setupIndex(poolId);
      // Sizes match updateArcs: five triangles of 12 floats each.
      this.arcVertices = (float[][])Utils.resizeArray(this.arcVertices, 5, float[].class);

      for (int segment = 0; segment < 5; segment++) {
         this.arcVertices[segment] = (float[])Utils.resizeArray(this.arcVertices[segment], 12, float.class);
      }

      return this;
   }

   @Override
   public final int draw() {
      // Only the first segmentCount triangles are drawn, so leftovers from a larger fraction are
      // ignored.
      if (this.textImage != null && this.textImage.getImage() != null) {
         for (int segment = 0; segment < this.segmentCount; segment++) {
            RenderState.drawFramePixels(this.arcVertices[segment], this.textImage.getImage(), 0);
         }
      }

      return 0;
   }

   @Override
   public final int refreshLayout() {
      this.updateArcs();
      return 0;
   }

   public final FractionTween createAnchor(float x, float y, int mode) {
      return FractionTween.obtain(this, x, y, mode);
   }

   public final int setBold(boolean bold) {
      this.bold = bold;
      return 0;
   }

   public final int setShape(int shape) {
      // Bit value 2 sets mirrored; bit value 1 and mirrored go through Utils.pick to choose
      // clockwise. Nothing is rebuilt when the shape is unchanged.
      if (this.shapeType != shape) {
         this.shapeType = shape;
         this.mirrored = (shape & 2) == 2;
         boolean reversed = (this.shapeType & 1) == 1;
         this.clockwise = Utils.pick(reversed, this.mirrored, !this.mirrored);
         this.updateArcs();
      }

      return 0;
   }

   public final int setText(String text) {
      // Only a different text reloads, so setting the same text keeps the image.
      if (this.text.compareTo(text) != 0) {
         this.text = text;
         this.reloadText();
      }

      return 0;
   }

   public final int setup(Widget parent, int index, SceneNode2 node, String text, int shape, int flags, boolean bold) {
      super.initPooledWidget(parent, index, node, 0.0F, 0.0F, 1.0F, 1.0F, 0.0F, 0, 1.0F, 16777215);
      // setBold precedes setText because reloadText reads bold when loading; setShape's rebuild
      // returns early while no image exists.
      this.setShape(shape);
      this.setBold(bold);
      this.setText(text);
      this.setBorderColor(flags);
      return 0;
   }

   // Writes one vertex (position and texture coordinate), rotated around the pivot when mirrored.
   public final int writeQuad(float[] vertices, int index, float x, float y, float u, float v, float angle, float pivotX, float pivotY) {
      // Angle is in degrees; with angle 90 a point at (pivotX + 1, pivotY) lands at (pivotX,
      // pivotY + 1).
      if (this.mirrored && angle != 0.0F) {
         float dx = x - pivotX;
         float dy = y - pivotY;
         x = pivotX + (float)Math.cos(Utils.DEG_TO_RAD * angle) * dx - (float)Math.sin(Utils.DEG_TO_RAD * angle) * dy;
         y = pivotY + (float)Math.cos(Utils.DEG_TO_RAD * angle) * dy + (float)Math.sin(angle * Utils.DEG_TO_RAD) * dx;
      }

      // Vertex i fills floats 4i to 4i + 3, so indexes 0 to 2 fill one 12-float triangle.
      vertices[index * 4] = x;
      vertices[index * 4 + 1] = y;
      vertices[index * 4 + 2] = u;
      vertices[index * 4 + 3] = v;
      return 0;
   }

   public final float getFraction() {
      return this.fraction;
   }

   public final int setFraction(float fraction) {
      // Wraps by whole units into -1..1: 2.5 becomes 0.5, -1.3 becomes -0.3, while exactly 1 or -1
      // stay as a full pie.
      while (fraction > 1.0F) {
         fraction--;
      }

      while (fraction < -1.0F) {
         fraction++;
      }

      if (this.fraction != fraction) {
         this.fraction = fraction;
         this.updateArcs();
      }

      return 0;
   }

   @Override
   public final int onUpdate(float delta) {
      // Completes a deferred load once: the flag clears and the triangles are built.
      if (this.textImage != null && this.loading && !this.textImage.isLoading()) {
         this.loading = false;
         this.updateArcs();
      }

      super.onUpdate(delta);
      return 0;
   }

   public final int reloadText() {
      if (this.textImage != null) {
         this.textImage.release();
      }

      this.textImage = null;
      this.loading = false;
      // Empty text leaves no image, so nothing is built or drawn; a still-loading image waits for
      // onUpdate.
      if (this.text.length() != 0) {
         this.textImage = AssetLoader.load(this.text, this.bold, true);
         this.textImage.loadImage();
         if (this.textImage.isLoading()) {
            this.loading = true;
         } else {
            this.updateArcs();
         }
      }

      return 0;
   }

   // Builds up to five triangles, each covering an eighth or a quarter of the pie.
   public final int updateArcs() {
      if (this.textImage == null) {
         return 0;
      } else {
         // The fraction's sign and clockwise together choose a horizontal flip: scale -1 with a
         // translate of the widget width, else scale 1 and no translate.
         if (this.clockwise && this.fraction > 0.0F || !this.clockwise && this.fraction < 0.0F) {
            this.setScaleX(-1.0F);
            this.setTranslateX(this.getWidth());
         } else {
            this.setScaleX(1.0F);
            this.setTranslateX(0.0F);
         }

         // Texture coordinates are in image pixels with the widget's proportions, so each vertex
         // samples the same relative spot.
         float texWidth = this.textImage.getWidth();
         float texHeight = this.textImage.getHeight();
         float texHalfWidth = texWidth / 2.0F;
         float texHalfHeight = texHeight / 2.0F;
         float width = this.getWidth();
         float height = this.getHeight();
         float halfWidth = width / 2.0F;
         float halfHeight = height / 2.0F;
         float progress = MathUtil.absFloat(this.fraction);
         // angle is the unrevealed part in degrees, used by writeQuad only when mirrored; progress
         // 0.25 gives 270.
         float angle = (1.0F - progress) * 360.0F;
         this.segmentCount = 0;
         // Sweep starts at (halfWidth, height), reaches (0, height) at 0.125, then runs along x =
         // 0, y = 0 and x = width, each triangle starting where the last ended, and returns to the
         // start at 1.
         if (progress > 0.0F) {
            this.segmentCount = 1;
            this.writeQuad(this.arcVertices[0], 0, halfWidth, halfHeight, texHalfWidth, texHalfHeight, angle, halfWidth, halfHeight);
            this.writeQuad(this.arcVertices[0], 1, halfWidth, height, texHalfWidth, texHeight, angle, halfWidth, halfHeight);
            if (progress < 0.125F) {
               // The tangent of the swept angle sets the offset from the edge's middle: progress
               // 0.1 sweeps 36 degrees, tan about 0.73, so x is about 0.27 * halfWidth.
               float sweep = progress * 360.0F;
               float tan = (float)Math.sin(Utils.DEG_TO_RAD * sweep) / (float)Math.cos(sweep * Utils.DEG_TO_RAD);
               this.writeQuad(this.arcVertices[0], 2, halfWidth - halfWidth * tan, height, texHalfWidth - tan * texHalfWidth, texHeight, angle, halfWidth, halfHeight);
            } else {
               this.writeQuad(this.arcVertices[0], 2, 0.0F, height, 0.0F, texHeight, angle, halfWidth, halfHeight);
            }
         }

         if (progress > 0.125F) {
            this.segmentCount = 2;
            this.writeQuad(this.arcVertices[1], 0, halfWidth, halfHeight, texHalfWidth, texHalfHeight, angle, halfWidth, halfHeight);
            this.writeQuad(this.arcVertices[1], 1, 0.0F, height, 0.0F, texHeight, angle, halfWidth, halfHeight);
            if (progress < 0.375F) {
               // Measured from the middle of the x = 0 edge, so sweep runs -45 to 45 degrees and y
               // moves from height to 0.
               float sweep = (progress - 0.25F) * 360.0F;
               float tan = (float)Math.sin(Utils.DEG_TO_RAD * sweep) / (float)Math.cos(sweep * Utils.DEG_TO_RAD);
               this.writeQuad(this.arcVertices[1], 2, 0.0F, halfHeight - halfHeight * tan, 0.0F, texHalfHeight - tan * texHalfHeight, angle, halfWidth, halfHeight);
            } else {
               this.writeQuad(this.arcVertices[1], 2, 0.0F, 0.0F, 0.0F, 0.0F, angle, halfWidth, halfHeight);
            }
         }

         if (progress > 0.375F) {
            this.segmentCount = 3;
            this.writeQuad(this.arcVertices[2], 0, halfWidth, halfHeight, texHalfWidth, texHalfHeight, angle, halfWidth, halfHeight);
            this.writeQuad(this.arcVertices[2], 1, 0.0F, 0.0F, 0.0F, 0.0F, angle, halfWidth, halfHeight);
            if (progress < 0.625F) {
               float sweep = (progress - 0.5F) * 360.0F;
               float tan = (float)Math.sin(Utils.DEG_TO_RAD * sweep) / (float)Math.cos(sweep * Utils.DEG_TO_RAD);
               this.writeQuad(this.arcVertices[2], 2, halfWidth + halfWidth * tan, 0.0F, texHalfWidth + tan * texHalfWidth, 0.0F, angle, halfWidth, halfHeight);
            } else {
               this.writeQuad(this.arcVertices[2], 2, width, 0.0F, texWidth, 0.0F, angle, halfWidth, halfHeight);
            }
         }

         if (progress > 0.625F) {
            this.segmentCount = 4;
            this.writeQuad(this.arcVertices[3], 0, halfWidth, halfHeight, texHalfWidth, texHalfHeight, angle, halfWidth, halfHeight);
            this.writeQuad(this.arcVertices[3], 1, width, 0.0F, texWidth, 0.0F, angle, halfWidth, halfHeight);
            if (progress < 0.875F) {
               float sweep = (progress - 0.75F) * 360.0F;
               float tan = (float)Math.sin(Utils.DEG_TO_RAD * sweep) / (float)Math.cos(sweep * Utils.DEG_TO_RAD);
               this.writeQuad(this.arcVertices[3], 2, width, halfHeight + halfHeight * tan, texWidth, texHalfHeight + tan * texHalfHeight, angle, halfWidth, halfHeight);
            } else {
               this.writeQuad(this.arcVertices[3], 2, width, height, texWidth, texHeight, angle, halfWidth, halfHeight);
            }
         }

         if (progress > 0.875F) {
            this.segmentCount = 5;
            this.writeQuad(this.arcVertices[4], 0, halfWidth, halfHeight, texHalfWidth, texHalfHeight, angle, halfWidth, halfHeight);
            this.writeQuad(this.arcVertices[4], 1, width, height, texWidth, texHeight, angle, halfWidth, halfHeight);
            if (progress < 1.0F) {
               // Here sweep is the full angle, 315 to 360 degrees, whose tangent -1 to 0 moves x
               // from width back to halfWidth.
               float sweep = progress * 360.0F;
               float tan = (float)Math.sin(Utils.DEG_TO_RAD * sweep) / (float)Math.cos(Utils.DEG_TO_RAD * sweep);
               this.writeQuad(this.arcVertices[4], 2, halfWidth - halfWidth * tan, height, texHalfWidth - texHalfWidth * tan, texHeight, angle, halfWidth, halfHeight);
            } else {
               this.writeQuad(this.arcVertices[4], 2, halfWidth, height, texHalfWidth, texHeight, angle, halfWidth, halfHeight);
            }
         }

         return 0;
      }
   }

   @Override
   public final boolean isReady() {
      // With no image there is nothing to wait for.
      if (this.textImage != null) {
         return this.textImage.isReady();
      } else {
         return true;
      }
   }
}
