/*
 * Holds an inclusive integer range that can be compared, consumed one value at a time, and grown
 * by joining an adjacent range.
 */
package com.solvelix.wordstacks;

class IntRange {
   int start;
   int end;

   IntRange() {
      this.start = 0;
      this.end = 0;
   }

   public final IntRange setBounds(int start, int end) {
      this.start = start;
      this.end = end;
      return this;
   }

   public final IntRange setPoint(int value) {
      this.start = value;
      this.end = value;
      return this;
   }

   /**
    * Returns 0 when the ranges overlap at all, for example [1,3] against [5,8] gives -1 and [4,6]
    * against [5,8] gives 0, so a point range set with setPoint finds the range that contains it.
    */
   public final int compareTo(IntRange other) {
      int difference;
      if (this.end < other.start) {
         difference = -1;
      } else {
         if (this.start > other.end) {
            return 1;
         }

         difference = 0;
      }

      return difference;
   }

   /**
    * Returns the current start and then advances it, so [2,3] yields 2, then 3, and is then
    * exhausted.
    */
   public final int next() {
      return this.start++;
   }

   public final boolean isExhausted() {
      return this.start > this.end;
   }

   /**
    * Merges only when the ranges touch with no gap: [5,8] merged with [2,4] becomes [2,8] because
    * 5 - 4 == 1, while [5,8] with [2,3] returns false and is unchanged.
    */
   public final boolean tryMerge(IntRange other) {
      if (this.start - other.end == 1) {
         this.start = other.start;
         return true;
      } else if (this.end - other.start == -1) {
         this.end = other.end;
         return true;
      } else {
         return false;
      }
   }
}
