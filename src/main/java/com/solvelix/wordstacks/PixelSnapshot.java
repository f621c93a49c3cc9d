/*
 * Keeps a texture together with its pixel array and the texture's width and height; clear drops
 * the texture and resizes the array to length zero.
 */
package com.solvelix.wordstacks;

class PixelSnapshot {
   Texture bitmap;
   int[] pixels;
   int width;
   int height;
   
   
   public PixelSnapshot() {
      bitmap = null;
      pixels = Utils.EMPTY_INTS;
      width = 0;
      height = 0;
   }
   

   public PixelSnapshot assign( Texture bitmap, int[] pixels ) {
      this.bitmap = bitmap;
      this.pixels = pixels;
      // The size comes from the texture, not from the array length, so bitmap must be non-null.
      width = bitmap.getWidth();
      height = bitmap.getHeight();
      return this;
   }
   
   
   public int clear() {
      bitmap = null;
      pixels = (int[])Utils.resizeArray( pixels, 0, int.class );
      width = 0;
      height = 0;
      return 0;
   }

}
