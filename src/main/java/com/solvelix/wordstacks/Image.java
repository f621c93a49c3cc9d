/*
 * Wraps a texture surface as equal-size frames, each stored as the top-left corner of its
 * rectangle. init cuts the texture into a horizontal strip, and initGrid lays frames out row by
 * row inside a region; subImage uses initGrid to carve a child that shares this texture. Both
 * initializers need a fresh object and end in setFlags.
 */
package com.solvelix.wordstacks;

class Image
{
  static int count = 0;
  Surface texture = null;
  int frameWidth = 0;
  int frameHeight = 0;
  IntPair2[] frames = new IntPair2[0];
  int flags = 0;
  float offsetX = 0.0F;
  float offsetY = 0.0F;
  Image parent = null;

  public final int setOffset(float x, float y)
  {
    offsetX = x;
    offsetY = y;

    // Clears bit 0x1, so an explicit offset replaces the centering that this bit asks for.
    flags &= -2;
    return 0;
  }

  public final int setFlags(int flags)
  {
    this.flags = flags;

    // Bits 0x2 and 0x4 trim a one-pixel border: each frame moves in by 1 and the size shrinks by
    // 2, so a 100-wide frame at x 200 becomes 98 wide at x 201. Calling setFlags again trims
    // again.
    if ((this.flags & 0x2) != 0)
    {
      for (IntPair2 frame : frames)
      {
        frame.x += 1;
      }
      frameWidth -= 2;
    }

    if ((this.flags & 0x4) != 0)
    {
      for (IntPair2 frame : frames)
      {
        frame.y += 1;
      }
      frameHeight -= 2;
    }

    if ((this.flags & 0x1) != 0)
    {
      setOffset(frameWidth / 2.0F, frameHeight / 2.0F);
    }
    // Bit 65536 marks one frame at the origin that spans the whole texture. The check runs after
    // trimming, so an image trimmed by 0x2 or 0x4 never gets this bit.
    if ((Utils.arrayLength(frames) == 1) && (frames[0].x == 0) && (frames[0].y == 0) && (frameWidth == texture.getWidth()) && (frameHeight == texture.getHeight()))
    {
      this.flags |= 65536;
    }

    return 0;
  }

  public final Image init(Surface texture, int x, int y)
  {
    if (this.texture != null)
    {
      Utils.throwRuntime("Image already initialized");
    }
    this.texture = texture;

    // Uses integer division: a 301-wide texture split 3 ways gives 100-wide frames. Here y
    // supplies the flag bits.
    frameWidth = (this.texture.getWidth() / x);
    frameHeight = this.texture.getHeight();
    frames = new IntPair2[x];
    for (int i = 0; i < x; i++)
    {
      frames[i] = new IntPair2().set(frameWidth * i, 0);
    }

    setFlags(y);

    return this;
  }

  public final Image initGrid(Surface texture, int x, int y, int frameWidth, int frameHeight, int frameCount, int flags, Image parent, int originX, int originY, int surfaceWidth, int surfaceHeight)
  {
    if (this.texture != null)
    {
      Utils.throwRuntime("Image already initialized");
    }
    this.texture = texture;
    this.parent = parent;

    this.frameWidth = frameWidth;
    this.frameHeight = frameHeight;
    frames = new IntPair2[frameCount];
    for (int i = 0; i < frameCount; i++)
    {
      // Wrap to the next row when the frame would run past the surface's right edge.
      if (this.frameWidth + x > surfaceWidth)
      {
        // With surfaceWidth 100 and frameWidth 40, frames land at x 0 and 40; the next would reach
        // 120, so it wraps to x 0 one row down.
        y += this.frameHeight;
        x = 0;
      }
      if ((this.frameWidth + x > surfaceWidth) || (this.frameHeight + y > surfaceHeight))
      {
        Utils.throwRuntime("Image frame outside surface");
      }
      // Region coordinates are shifted by originX and originY into texture coordinates.
      frames[i] = new IntPair2().set(x + originX, y + originY);
      x += this.frameWidth;
    }

    setFlags(flags);

    return this;
  }

  public final int release()
  {
    // Only a root image disposes its texture; sub-images share their parent's surface.
    if ((texture != null) && (parent == null))
    {
      texture.dispose();
      texture = null;
    }
    return 0;
  }

  public final int getFrameWidth()
  {
    return frameWidth;
  }

  public final int getFrameHeight()
  {
    return frameHeight;
  }

  public final int drawPixels(int[] pixels, int offset, int stride, int x, int y, int width, int height)
  {
    // A zero height is replaced by x before the write.
    int rowLength = height == 0 ? x : height;
    RenderState.view.writePixels(texture, pixels, offset, stride, x, y, width, rowLength);

    return 0;
  }

  public final Image subImage(int x, int y, int width, int height, int stride, int offset)
  {
    Image result = null;
    if (Utils.arrayLength(frames) != 1)
    {
      return result;
    }
    // Works only on single-frame images and returns null otherwise. The child's region is this
    // frame's rectangle, and stride and offset are passed on as the frame count and the flags.
    return new Image().self().initGrid(texture, x, y, width, height, stride, offset, this, frames[0].x, frames[0].y, frameWidth, frameHeight);
  }

  public final Image self()
  {
    return this;
  }
}
