/*
 * Stores Sound entries as a stack over a growable array; add pushes onto the end and pop returns
 * the newest.
 */
package com.solvelix.wordstacks;

class SoundList {
   static Sound emptyValue;
   Sound[] items = new Sound[0];
   int count = 0;

   public final void add(Sound item) {
      if (this.count == Utils.arrayLength(this.items)) {
         this.items = (Sound[])((Sound[])Utils.resizeArray(this.items, this.count * 2 + 10, Sound.class));
      }

      this.items[this.count] = item;
      ++this.count;
   }

   public final int size() {
      return this.count;
   }

   public final Sound pop() {
      // Call only when size() > 0; an empty list makes the read at -1 throw.
      --this.count;
      Sound item = this.items[this.count];
      this.items[this.count] = emptyValue;
      return item;
   }

   public final SoundList self() {
      return this;
   }
}
