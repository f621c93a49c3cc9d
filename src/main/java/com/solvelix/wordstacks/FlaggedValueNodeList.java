/*
 * Works as a last-in, first-out stack of FlaggedValueNode entries: add pushes at count, pop takes
 * the last one, and the backing array grows as needed.
 */
package com.solvelix.wordstacks;

class FlaggedValueNodeList {
   static FlaggedValueNode emptyValue;
   FlaggedValueNode[] items = new FlaggedValueNode[0];
   int count = 0;

   public final void add(FlaggedValueNode item) {
      if (this.count == Utils.arrayLength(this.items)) {
         this.items = (FlaggedValueNode[])((FlaggedValueNode[])Utils.resizeArray(this.items, this.count * 2 + 10, FlaggedValueNode.class));
      }

      this.items[this.count] = item;
      ++this.count;
   }

   public final int size() {
      return this.count;
   }

   public final FlaggedValueNode pop() {
      // Callers must check size() first; pop on an empty list indexes -1 and throws.
      --this.count;
      FlaggedValueNode item = this.items[this.count];
      this.items[this.count] = emptyValue;
      return item;
   }

   public final FlaggedValueNodeList self() {
      return this;
   }
}
