package com.solvelix.wordstacks;

/**
 * reset2 runs the pooled reset and returns this for chaining.
 */
class SeenTracker extends PooledSprite {
   public final SeenTracker reset2() {
      super.reset();
      return this;
   }
}
