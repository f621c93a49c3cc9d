/*
 * Holds Timer entries as a stack over a growable array; add pushes onto the end and pop removes
 * the newest one.
 */
package com.solvelix.wordstacks;

class TimerStack {
   static Timer emptyValue;
   Timer[] items = new Timer[0];
   int count = 0;

   public final void add(Timer item) {
      if (this.count == Utils.arrayLength(this.items)) {
         this.items = (Timer[])((Timer[])Utils.resizeArray(this.items, this.count * 2 + 10, Timer.class));
      }

      this.items[this.count] = item;
      ++this.count;
   }

   public final int size() {
      return this.count;
   }

   public final Timer pop() {
      // Call only when size() > 0, else the read at -1 throws.
      --this.count;
      Timer item = this.items[this.count];
      this.items[this.count] = emptyValue;
      return item;
   }

   public final TimerStack self() {
      return this;
   }
}
