/*
 * Describes frames cut from a Surface as origin pairs that share one width and height. initGrid
 * splits a whole surface into equal columns; initFrames lays frames left to right inside a region,
 * wrapping rows, and subFrame uses it to cut a one-frame sheet. Both init paths end in applyFlags,
 * and only a sheet with no parent disposes the surface.
 */
package com.solvelix.wordstacks;

class SpriteSheet
{
   Surface surface = null;
   int width = 0;
   int height = 0;
   static int count = 0;
   
   IntPair2[] frames = new IntPair2[0];
   int flags = 0;
   float offsetX = 0;
   float offsetY = 0;
   SpriteSheet parent = null;
   
    public final int release()
   {
      // Sheets from subFrame share the parent's surface, so they leave disposal to it.
      if (surface != null && parent == null)
      {
         surface.dispose();
         surface = null;
      }
      
      return 0;
   }
   
   public final int getWidth()
   {
      return width;
   }
   
   public final int getHeight()
   {
      return height;
   }
   
    public final int drawPixels(int[] pixels, int x, int y, int width, int height, int offset, int pitch)
   {
      // A pitch of zero falls back to the row width, for tightly packed rows.
      RenderState.view.writePixels(surface, pixels, x, y, width, height, offset, (pitch == 0) ? width : pitch);
      
      return 0;
   }
   
    public SpriteSheet self()
   {
      return this;
   }

   public final SpriteSheet subFrame(int startX, int startY, int frameW, int frameH, int columns, int flags)
   {
      // Only a one-frame sheet can be cut; its frame origin and size become the child's origin and
      // bounds.
      if (Utils.arrayLength(frames) != 1)
      {
         return null;
      }

      SpriteSheet subImg = new SpriteSheet();
      subImg.self();

		return subImg.initFrames(surface, startX, startY, frameW, frameH, columns, flags, this, frames[0].x, frames[0].y, width, height);
	}

   // frames laid out row by row inside the parent surface
    public final SpriteSheet initFrames(Surface surfaceBinder, int startX, int startY, int frameW, int frameH, int columns, int flags, SpriteSheet parentSprite, int originX, int originY, int surfaceW, int surfaceH)
   {
      if (surface != null)
      {
         Utils.throwRuntime("Image already initialized");
         throw null;
      }

      surface = surfaceBinder;
      parent = parentSprite;
      width = frameW;
      height = frameH;

      this.frames = new IntPair2[columns];
      int repeat = 0;
      int startXInt = startX;
      int originXInt = originX;
      
      // wrap to the next row or fail when out of the surface
      while (repeat < columns)
      {
         // Wraps before the bounds check: with region width 100 and frame width 40, a frame at 80
         // moves to 0 on the next row, and only a frame still outside throws.
         if (width + startXInt > surfaceW)
         {
            startXInt = 0; startY = startY + height;
         }
         
         if (width + startXInt > surfaceW || height + startY > surfaceH)
         {
            Utils.throwRuntime("Image frame outside surface");
            throw null;
         }

         IntPair2 frame = new IntPair2();
         // Positions stay relative to the region and are shifted by the origin only when stored.
         frame.set(startXInt + originXInt, startY + originY);
         this.frames[repeat] = frame;
         
         startXInt = startXInt + width;
         repeat++;
      }
      
      applyFlags(flags);
      
      return this;
   }

   // apply flags after all frames exist
    public final int applyFlags(int flags)
   {
      this.flags = flags;
      
      // Flag 2 adds one to each frame's x and narrows width by two; flag 4 does the same with y
      // and height.
      if ((this.flags & 2) != 0)
      {
         IntPair2[] processed = frames;
         int localCount = 0;
         
         while (localCount < Utils.arrayLength(processed))
         {
            IntPair2 frame = processed[localCount];
            localCount++;
            frame.x++;
         }
         
         this.width = this.width - 2;
      }

      if ((this.flags & 4) != 0)
      {
         IntPair2[] processed = frames;
         int localCount = 0;
         
         while (localCount < Utils.arrayLength(processed))
         {
            IntPair2 frame = processed[localCount];
            localCount++;
            frame.y++;
         }
         
         this.height = this.height - 2;
      }
      
      if ((this.flags & 1) != 0)
      {
         // Centering uses the trimmed size: width 32 under flag 2 becomes 30, giving 15.
         setOffset(this.width / 2.0f, this.height / 2.0f);
      }
      
      // single frame covering the whole surface
      if (Utils.arrayLength(frames) == 1
            &&frames[0].x == 0&& frames[0].y == 0
            &&width == surface.getWidth()
            &&height == surface.getHeight()) 
      {
         this.flags |= 0x10000;
      }
      
      return 0;
   }
 
   // offset used by draw operations
   public final int setOffset(float x, float y)
   {
      this.offsetX = x;
      this.offsetY = y;
      // Any offset clears bit 1, including the centered one applyFlags sets.
      flags = (flags & (~1));
      
      return 0;
   }
   
   // chainable init entry
    public final SpriteSheet initGrid(Surface surfaceBinder, int columns, int flags)
   {
      if (surface != null)
      {
         Utils.throwRuntime("Image already initialized");
         throw null;
      }
      
      surface = surfaceBinder;
      
      // Integer division drops the remainder: 100 wide with 3 columns gives frames 33 wide at 0,
      // 33 and 66; zero columns throws ArithmeticException.
      width = surface.getWidth() / columns;
      height = surface.getHeight();
      
      frames = new IntPair2[columns];
      
      // grid columns
      for (int repeat = 0; repeat < columns; repeat++)
      {
         IntPair2 frame = new IntPair2();
         frame.set(width * repeat, 0);
         frames[repeat] = frame;
      }
      
      applyFlags(flags);
      
      return this;
   }
}
