package com.solvelix.wordstacks;

class ClearableWrapper extends ReusableGcList {
   /**
    * Reuses the base list and returns this for chaining.
    */
   public final ClearableWrapper reset() {
      super.reuse();
      return this;
   }
}
