/*
 * Draws one packed sprite from a shared atlas texture as if it were a whole texture. loadFromJson
 * reads the sprite's frame rectangle in the atlas, its trim offset and its untrimmed size from a
 * JSON frame entry, then registers the region with AssetLoader. Load state, locking and pixels all
 * come from the source texture. Every draw call adds the trim offset, maps coordinates into the
 * atlas frame and forwards to the source, and does nothing until the source's state is 3. A scale
 * other than 1 means atlas pixels are denser than reported ones, so sizes and draw scales are
 * divided by it.
 */
package com.solvelix.wordstacks;

class AtlasSprite extends Texture {
   /**
    * Atlas page this region draws from and takes its state from; while null, nothing is drawn and
    * the region reports ready and failed but not loading.
    */
   Texture source = null;
   /**
    * Rectangle of the trimmed image inside the atlas, in atlas pixels.
    */
   int frameX = 0;
   int frameY = 0;
   int frameWidth = 0;
   int frameHeight = 0;
   /**
    * Where the trimmed image sits inside the untrimmed sourceSize box; added to every draw
    * position.
    */
   int offsetX = 0;
   int offsetY = 0;
   /**
    * Atlas pixels per reported pixel; loadFromJson turns 0 into 1, and sizes and draw scales are
    * divided by it.
    */
   float scale = 0.0F;
   String fileName = "";
   /**
    * Sub-image built by the first successful getImage call and returned by every later one.
    */
   SpriteSheet cachedImage = null;

   /**
    * Any of the frame, spriteSourceSize or sourceSize blocks that is missing leaves its fields as
    * they were, and a missing key inside a block reads as 0.
    */
   public final AtlasSprite loadFromJson(JsonObject frameData, Texture atlas, float atlasScale, String prefix) {
      super.self();
      this.source = atlas;
      JsonObject frame = frameData.getObject("frame");
      if (frame != null) {
         this.frameX = frame.getInt("x", 0);
         this.frameY = frame.getInt("y", 0);
         this.frameWidth = frame.getInt("w", 0);
         this.frameHeight = frame.getInt("h", 0);
      }

      JsonObject spriteSourceSize = frameData.getObject("spriteSourceSize");
      if (spriteSourceSize != null) {
         this.offsetX = spriteSourceSize.getInt("x", 0);
         this.offsetY = spriteSourceSize.getInt("y", 0);
      }

      JsonObject sourceSize = frameData.getObject("sourceSize");
      if (sourceSize != null) {
         this.width = sourceSize.getInt("w", 0);
         this.height = sourceSize.getInt("h", 0);
      }

      // A missing or zero sourceSize becomes 1 wide and 1 high.
      if (this.width == 0) {
         this.width = 1;
      }

      if (this.height == 0) {
         this.height = 1;
      }

      this.scale = atlasScale == 0.0F ? 1.0F : atlasScale;
      this.fileName = frameData.getString("filename", "");
      // Registers the region under prefix + filename + ".png", e.g. prefix "ui/" and filename
      // "star" give "ui/star.png".
      AssetLoader.cacheRegion(prefix + this.fileName + ".png", this);
      return this;
   }

   /**
    * Locks and unlocks pass to the shared page, so while a region is locked the page's release
    * does nothing.
    */
   @Override
   public final int lock() {
      if (this.source != null) {
         this.source.lock();
      }

      return 0;
   }

   @Override
   public final int unlock() {
      if (this.source != null) {
         this.source.unlock();
      }

      return 0;
   }

   @Override
   public final boolean isLoading() {
      if (this.source != null) {
         return this.source.isLoading();
      }
      return false;
   }

   /**
    * With no source the region counts as failed and as ready.
    */
   @Override
   public final boolean isFailed() {
      if (this.source != null) {
         return this.source.isFailed();
      }
      return true;
   }

   @Override
   public final boolean isReady() {
      if (this.source != null) {
         return this.source.isReady();
      }
      return true;
   }

   /**
    * Reports size in reported pixels: a sourceSize 200 wide at scale 2 gives 100.
    */
   @Override
   public final int getWidth() {
      if (this.scale != 1.0F) {
         return (int) (this.width / this.scale);
      }
      return this.width;
   }

   @Override
   public final int getHeight() {
      if (this.scale != 1.0F) {
         return (int) (this.height / this.scale);
      }
      return this.height;
   }

   /**
    * The trimmed frame is placed offset pixels in from (x, y); at scale 2 the offset is halved and
    * the frame drawn at half size, so offset 10 moves it 5.
    */
   @Override
   public final int draw(float x, float y) {
      if (this.source != null && this.source.state == 3) {
         if (this.scale != 1.0F) {
            float scaleX = 1.0F / this.scale;
            float scaleY = 1.0F / this.scale;
            float drawX = x + this.offsetX * scaleX;
            float drawY = y + this.offsetY * scaleY;
            this.source.drawRegionScaled(drawX, drawY, this.frameX, this.frameY, this.frameWidth, this.frameHeight, 0.0F, scaleX, scaleY);
         } else {
            float drawX = x + this.offsetX;
            float drawY = y + this.offsetY;
            this.source.drawRegion(drawX, drawY, this.frameX, this.frameY, this.frameWidth, this.frameHeight);
         }
      }
      return 0;
   }

   /**
    * The caller's scale is divided by the atlas scale first, and the offset is multiplied by the
    * result so it stays proportional to the drawn size.
    */
   @Override
   public final int drawScaled(float x, float y, float rotation, float scaleX, float scaleY) {
      if (this.source != null && this.source.state == 3) {
         if (this.scale != 1.0F) {
            scaleX /= this.scale;
            scaleY /= this.scale;
         }

         float drawX = x + this.offsetX * scaleX;
         float drawY = y + this.offsetY * scaleY;
         this.source.drawRegionScaled(drawX, drawY, this.frameX, this.frameY, this.frameWidth, this.frameHeight, rotation, scaleX, scaleY);
      }
      return 0;
   }

   /**
    * Takes a region in untrimmed sprite coordinates and draws the part of it that lies inside the
    * trimmed frame.
    */
   @Override
   public final int drawRegionScaled(float x, float y, int srcX, int srcY, int srcWidth, int srcHeight, float rotation, float scaleX, float scaleY) {
      if (this.source != null && this.source.state == 3) {
         if (this.scale != 1.0F) {
            // Converts the region to atlas pixels and compensates the draw scale: at scale 2, srcX
            // 5 becomes 10 and scaleX 1 becomes 0.5.
            srcX = (int) (srcX * this.scale);
            srcY = (int) (srcY * this.scale);
            srcWidth = (int) (srcWidth * this.scale);
            srcHeight = (int) (srcHeight * this.scale);
            scaleX /= this.scale;
            scaleY /= this.scale;
         }

         // Shift the region into the trimmed frame
         if (this.offsetX != 0) {
            srcX -= this.offsetX;
            // A region starting in the transparent margin left of the trimmed image is cut at its
            // edge: width shrinks by the overhang and x moves right by it times scaleX, e.g.
            // offsetX 10, srcX 4, width 20 give srcX 0, width 14, x plus 6 * scaleX.
            if (srcX < 0) {
               srcWidth += srcX;
               x -= srcX * scaleX;
               srcX = 0;
            }
         }

         if (this.offsetY != 0) {
            srcY -= this.offsetY;
            if (srcY < 0) {
               srcHeight += srcY;
               y -= srcY * scaleY;
               srcY = 0;
            }
         }

         // Clips at the frame's right and bottom edges, e.g. frameWidth 12 with srcX 0 and width
         // 14 draws 12, then adds the frame origin to reach atlas coordinates.
         int clippedWidth = srcX + srcWidth > this.frameWidth ? this.frameWidth - srcX : srcWidth;
         int clippedHeight = srcY + srcHeight > this.frameHeight ? this.frameHeight - srcY : srcHeight;
         int atlasX = srcX + this.frameX;
         int atlasY = this.frameY + srcY;
         this.source.drawRegionScaled(x, y, atlasX, atlasY, clippedWidth, clippedHeight, rotation, scaleX, scaleY);
      }
      return 0;
   }

   @Override
   public final int drawRegion(float x, float y, int srcX, int srcY, int srcWidth, int srcHeight) {
      if (this.source != null && this.source.state == 3) {
         if (this.scale != 1.0F) {
            // A scaled atlas is handled by drawRegionScaled with rotation 0 and scale 1, which
            // applies the atlas scale.
            this.drawRegionScaled(x, y, srcX, srcY, srcWidth, srcHeight, 0.0F, 1.0F, 1.0F);
         } else {
            // Shift the region into the trimmed frame
            if (this.offsetX != 0) {
               srcX -= this.offsetX;
               // Same margin cut as drawRegionScaled, but x moves by the overhang in plain pixels.
               if (srcX < 0) {
                  srcWidth += srcX;
                  x -= (float) srcX;
                  srcX = 0;
               }
            }

            if (this.offsetY != 0) {
               srcY -= this.offsetY;
               if (srcY < 0) {
                  srcHeight += srcY;
                  y -= (float) srcY;
                  srcY = 0;
               }
            }

            int clippedWidth = srcX + srcWidth > this.frameWidth ? this.frameWidth - srcX : srcWidth;
            int clippedHeight = srcY + srcHeight > this.frameHeight ? this.frameHeight - srcY : srcHeight;
            int atlasX = srcX + this.frameX;
            int atlasY = srcY + this.frameY;
            this.source.drawRegion(x, y, atlasX, atlasY, clippedWidth, clippedHeight);
         }
      }
      return 0;
   }

   /**
    * Builds the sub-image from the page's image, shifted by the negative trim offset; while the
    * page has no image it returns null, and later calls try again.
    */
   @Override
   public final SpriteSheet getImage() {
      if (this.cachedImage != null) {
         return this.cachedImage;
      }
      if (this.source != null && this.source.image != null) {
         this.cachedImage = this.source.image.subFrame(this.frameX, this.frameY, this.frameWidth, this.frameHeight, 1, SpriteSheet.count);
         if (this.cachedImage != null) {
            this.cachedImage.setOffset(-this.offsetX, -this.offsetY);
         }
         return this.cachedImage;
      }
      return null;
   }

   /**
    * Loading and releasing do nothing here; the region never holds an image of its own and works
    * only through source.
    */
   @Override
   public final int release() {
      return 0;
   }

   @Override
   public final int tryRelease() {
      return 0;
   }

   @Override
   public final int loadImage() {
      return 0;
   }

   @Override
   public final int unloadPending() {
      return 0;
   }
}
