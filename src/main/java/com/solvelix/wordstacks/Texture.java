/*
 * Tracks one image through a numbered load state and draws it through RenderState. load records
 * the path and either loads at once or, for a discardable texture, waits; loadImage then reads the
 * image synchronously from ResourceManager or, when flags bit 1 is set, asynchronously through
 * TaskStarter, with send receiving the result. lock and unlock count users: locking an unloaded
 * texture reloads it, and the last unlock of a discardable one unloads it through AssetLoader.
 * Remote http textures are not discardable and are retried with growing delays whenever a draw
 * finds no image.
 */
package com.solvelix.wordstacks;

class Texture implements RequestSender {
   // Released once unlocked; images of at most 256x256 stay resident
   boolean discardable = false;
   // 1 loading, 2 waiting to retry, 3 loaded, 4 failed, 5 unloaded
   int state = 0;
   /**
    * Outstanding locks; release does nothing while this is nonzero, and unlock unloads only when
    * it reaches zero.
    */
   int lockCount = 0;
   SpriteSheet image = null;
   // Bit 1 loads asynchronously
   int flags = 0;
   /**
    * Reload attempts made by updateRetry, which stops after 4; attempt n waits for a gap over n *
    * 4000.
    */
   int retries = 0;
   /**
    * Set for http paths: loaded asynchronously, not discardable, always reported ready and retried
    * on draw.
    */
   boolean remote = false;
   String path = "";
   /**
    * When set, as when remote is set, path is used without AssetLoader.pathPrefix.
    */
   boolean absolutePath = false;
   int width = 1;
   int height = 1;
   /**
    * Time mark for the next retry in Browser.currentUnixTime units; 0 means none is scheduled.
    */
   int retryTime = 0;

   /**
    * Skipped when failed or locked; flags becomes exactly 1, so a later loadImage goes
    * asynchronous, and the retry count starts over.
    */
   public int release() {
      if (this.state != 4 && this.lockCount == 0) {
         if (this.image != null) {
            this.image.release();
            this.image = null;
         }

         this.state = 5;
         this.flags = 1;
         this.retries = 0;
      }
      return 0;
   }

   /**
    * Only a loaded, discardable, unlocked texture is released.
    */
   public int tryRelease() {
      if (this.discardable && this.state == 3 && this.lockCount <= 0) {
         this.release();
      }

      return 0;
   }

   public final String getFullPath() {
      // Local relative paths are resolved against AssetLoader.pathPrefix.
      if (!this.absolutePath && !this.remote) {
         return AssetLoader.pathPrefix + this.path;
      }
      return this.path;
   }

   /**
    * Passes this as the RequestSender; send, its callback, calls the matching
    * AssetLoader.onLoadEnd.
    */
   public final int requestLoad() {
      AssetLoader.onLoadStart(this);
      TaskStarter.startTask(this.getFullPath(), 1, SpriteSheet.count, this);
      return 0;
   }

   public final int clearPending() {
      // E.g. 256x256 stops being discardable, while 256x300 stays discardable.
      if (this.discardable && this.width <= 256 && this.height <= 256) {
         this.discardable = false;
      }

      return 0;
   }

   /**
    * An image that unloadPending kept is taken back from the pool without reloading; otherwise a
    * texture with no image, not failed and with a non-empty path either starts an async request
    * (state 1, or a queued release when AssetLoader refuses the load) or loads synchronously.
    */
   public int loadImage() {
      if (this.image != null && this.state == 5) {
         AssetLoader.removeFromPool(this);
         this.state = 3;
         return 0;
      }
      if (this.image == null && this.state != 4 && this.path.compareTo("") != 0) {
         if ((this.flags & 1) != 0) {
            this.state = 1;
            if (AssetLoader.isLoadAllowed(this) != 0) {
               this.requestLoad();
            } else {
               AssetLoader.queueRelease(this);
            }
         } else {
            this.image = ResourceManager.getSource(this.getFullPath(), 1, SpriteSheet.count);
            if (this.image != null) {
               this.width = this.image.getWidth();
               this.height = this.image.getHeight();
               this.state = 3;
               this.clearPending();
            } else if (this.state != 1) {
               this.state = 4;
            }
         }
      }

      return 0;
   }

   public final int resetRetries() {
      this.retries = 0;
      return 0;
   }

   /**
    * http paths become remote and get async bit 1 without losing other flags (flags 2 becomes 3),
    * and a gp: path is treated as absolute. When discardable is passed true the texture starts
    * unloaded (5) and loads on first lock; otherwise it loads now, and in both cases it is
    * registered under path.
    */
   public final Texture load(String path, boolean discardable, int flags, boolean absolutePath) {
      this.path = path;
      this.discardable = discardable;
      this.flags = flags;
      this.absolutePath = absolutePath;
      if (path.startsWith("http")) {
         this.remote = true;
         if ((this.flags & 1) == 0) {
            this.flags++;
         }
         this.discardable = false;
      } else if (!absolutePath && path.startsWith("gp:")) {
         this.absolutePath = true;
      }
      if (discardable) {
         this.state = 5;
      } else {
         this.loadImage();
      }
      AssetLoader.cacheRegion(path, this);
      return this;
   }

   public int getFlags() {
      return this.flags;
   }

   /**
    * A whole texture is neither trimmed nor rotated; a packed region asks its page.
    */
   public boolean isTrimmed() {
      return false;
   }

   public boolean isRotated() {
      return false;
   }

   public SpriteSheet getImage() {
      return this.image;
   }

   public int getWidth() {
      return this.width;
   }

   public int getHeight() {
      return this.height;
   }

   /**
    * Failed textures are not counted; locking an unloaded one reloads it.
    */
   public int lock() {
      if (this.state != 4) {
         ++this.lockCount;
         if (this.state == 5) {
            this.loadImage();
         }
      }

      return 0;
   }

   /**
    * Sets size and builds the image from the pixel array directly, with no path or load request.
    */
   public final Texture fromPixels(int[] pixels, int width, int height) {
      this.width = width;
      this.height = height;
      this.image = RenderState.createGrid(width, height, 1, SpriteSheet.count);
      this.image.drawPixels(pixels, 0, 0, width, height, 0, 0);
      return this;
   }

   /**
    * Only for a discardable texture not yet unloaded: a held image goes to AssetLoader.recycle but
    * the reference stays, so loadImage can restore it; a load in flight is marked 5 so that send
    * drops its result.
    */
   public int unloadPending() {
      if (this.discardable && this.state != 5) {
         if (this.image != null) {
            AssetLoader.recycle(this);
            this.state = 5;
         } else if (this.state == 1) {
            this.state = 5;
         }
      }

      return 0;
   }

   /**
    * An unlock with no outstanding lock is ignored, as is any unlock of a failed texture.
    */
   public int unlock() {
      if (this.lockCount > 0 && this.state != 4) {
         --this.lockCount;
         if (this.discardable && this.lockCount == 0 && this.state != 5) {
            this.unloadPending();
         }
      }

      return 0;
   }

   public boolean isLoading() {
      return this.state == 1 || this.state == 2;
   }

   /**
    * True once loading has ended either way (3 or 4), for any remote texture, and in the initial
    * state 0; false while loading, waiting to retry or unloaded.
    */
   public boolean isReady() {
      if (this.remote) {
         return true;
      }
      int current = this.state;
      if (current == 3) {
         return true;
      }
      if (current == 4) {
         return true;
      }
      if (current == 1) {
         return false;
      }
      if (current == 2) {
         return false;
      }
      return current != 5;
   }

   public boolean isFailed() {
      return this.state == 4;
   }

   /**
    * Runs only below 4 retries and while no load is in flight; a failed texture moves to state 2
    * and keeps its retry mark.
    */
   public final int updateRetry() {
      if (this.retries < 4 && this.state != 1) {
         int now = Browser.currentUnixTime();
         if (this.state == 4) {
            this.state = 2;
         }

         if (this.state == 5) {
            this.state = 2;
            // An unloaded texture gets a mark about 4000 in the past, so with retries 0 the check
            // below passes in this same call and the reload starts at once.
            this.retryTime = now - 4000 + (int) RandomUtil.randomUpTo(100.0F);
         }

         if (this.state == 2) {
            // The first pass schedules the mark up to 1000 ahead; later passes reload once the gap
            // exceeds retries * 4000, so with retries 0 that is any time other than the mark
            // itself, with 1 over 4000, and with 2 over 8000.
            if (this.retryTime == 0) {
               this.retryTime = now + (int) RandomUtil.randomUpTo(1000.0F);
            } else if (MathUtil.absInt(now - this.retryTime) > this.retries * 4000) {
               this.retryTime = 0;
               this.retries++;
               this.state = 1;
               this.loadImage();
            }
         }
      }

      return 0;
   }

   /**
    * A result arriving after unloadPending set state 5 is released, and a null one then marks
    * failure; in state 1 the image is taken, or failure is recorded and a remote texture starts
    * retrying; other states ignore the call.
    */
   @Override
   public final void send(SpriteSheet loaded, String source, Pollable2 context) {
      AssetLoader.onLoadEnd(this);
      if (this.state == 5) {
         if (loaded != null) {
            loaded.release();
         } else {
            this.state = 4;
         }
      } else if (this.state == 1) {
         if (loaded != null) {
            this.image = loaded;
            this.width = loaded.getWidth();
            this.height = loaded.getHeight();
            this.state = 3;
            this.clearPending();
         } else {
            this.state = 4;
            if (this.remote) {
               this.updateRetry();
            }
         }
      }
   }

   /**
    * With no image, drawing a remote texture advances its retry schedule instead; every draw
    * method below does the same.
    */
   public int draw(float x, float y) {
      if (this.image != null) {
         RenderState.draw(this.image, x, y, 0);
      } else if (this.remote) {
         this.updateRetry();
      }

      return 0;
   }

   public int drawScaled(float x, float y, float rotation, float scaleX, float scaleY) {
      if (this.image != null) {
         RenderState.drawTransformed(this.image, x, y, rotation, scaleX, scaleY, 0);
      } else if (this.remote) {
         this.updateRetry();
      }

      return 0;
   }

   public int drawRegion(float x, float y, int srcX, int srcY, int srcWidth, int srcHeight) {
      if (this.image != null) {
         RenderState.drawSubRegion(this.image, x, y, srcX, srcY, srcWidth, srcHeight, 0);
      } else if (this.remote) {
         this.updateRetry();
      }

      return 0;
   }

   public int drawRegionScaled(float x, float y, int srcX, int srcY, int srcWidth, int srcHeight, float rotation, float scaleX, float scaleY) {
      if (this.image != null) {
         RenderState.drawRotatedRegion(this.image, x, y, srcX, srcY, srcWidth, srcHeight, rotation, scaleX, scaleY, 0);
      } else if (this.remote) {
         this.updateRetry();
      }

      return 0;
   }

   /**
    * Draws the image mapped onto a polygon: x, y, u, v for each vertex, as TextureBox builds them.
    */
   public int draw(float[] vertices) {
      if (this.image != null) {
         RenderState.drawFramePixels(vertices, this.image, 0);
      } else if (this.remote) {
         this.updateRetry();
      }

      return 0;
   }

   /**
    * Like draw(vertices), but the polygon takes the image at (x, y), a region's frame origin
    * (PageRegion), through RenderState.drawPixelsAt.
    */
   public final int copyVertices(float[] vertices, int x, int y) {
      if (this.image != null) {
         RenderState.drawPixelsAt(vertices, this.image, (float)x, (float)y, 0);
      } else if (this.remote) {
         this.updateRetry();
      }

      return 0;
   }

   public final Texture self() {
      return this;
   }
}
