/*
 * An IntList whose reset clears the list and returns it for chaining.
 */
package com.solvelix.wordstacks;

class ClearableWrapper extends IntList {
   public final ClearableWrapper reset() {
      super.clear();
      return this;
   }
}
