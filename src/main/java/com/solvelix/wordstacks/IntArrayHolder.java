/*
 * Holds an int array: setValues stores the caller's array itself and clear replaces it with a
 * zero-length resize.
 */
package com.solvelix.wordstacks;

class IntArrayHolder {
   int[] values = Utils.EMPTY_INTS;

   public final IntArrayHolder setValues(Texture layout, int[] values) {
      this.values = values;
      layout.getWidth();
      layout.getHeight();
      return this;
   }

   public final int clear() {
      this.values = (int[])Utils.resizeArray(this.values, 0, int.class);
      return 0;
   }
}
