package com.solvelix.wordstacks;

/**
 * Both methods return true unconditionally.
 */
class TrueHolder {
   public final boolean isAlwaysTrue() {
      return true;
   }

   public final boolean isAlsoTrue() {
      return true;
   }
}
