/*
 * Hands out a copied string array in order, one pop at a time, returning "" once it is empty.
 */
package com.solvelix.wordstacks;

class StringRingBuffer {
   static String emptyString;
   String[] items = Utils.newEmptyStrings(4);
   int capacity = 0;
   int tail = 0;
   int head = 0;

   public final int size() {
      return this.tail >= this.head ? this.tail - this.head : this.capacity - this.head + this.tail;
   }

   public final StringRingBuffer wrap(String[] values) {
      this.items = (String[])Utils.copyArrayRange((Object)values, 0, Utils.arrayLength(values));
      this.capacity = Utils.arrayLength(this.items);
      // tail equal to capacity makes size read the buffer as full, head 0 to tail.
      this.tail = this.capacity;
      return this;
   }

   public final String pop() {
      if (this.size() > 0) {
         String value = this.items[this.head];
         this.items[this.head] = emptyString;
         ++this.head;
         if (this.head == this.capacity) {
            this.head = 0;
            // Resetting tail here as well makes size reach 0, e.g. three strings: after three pops
            // head and tail are both 0.
            if (this.tail == this.capacity) {
               this.tail = 0;
            }
         }

         return value;
      } else {
         return "";
      }
   }
}
