/*
 * Queues ints first in, first out in a circular buffer. push grows the array before it could fill,
 * so head equal to tail always means empty.
 */
package com.solvelix.wordstacks;

class IntRingBuffer {
   static int emptyValue;
   int[] items = new int[4];
   /**
    * Starts at 0, so the first push grows the array to 10 slots.
    */
   int capacity = 0;
   int tail = 0;
   int head = 0;

   public final IntRingBuffer self() {
      return this;
   }

   public final void push(int value) {
      if (this.size() + 1 >= this.capacity) {
         this.grow();
      }

      this.items[this.tail] = value;
      ++this.tail;
      if (this.tail == this.capacity) {
         this.tail = 0;
      }
   }

   public final int size() {
      // When wrapped, e.g. capacity 10, head 8, tail 3, the count is 10-8+3 = 5.
      return this.tail >= this.head ? this.tail - this.head : this.capacity - this.head + this.tail;
   }

   /**
    * Unwraps the contents to start at 0 in an array of capacity*2+10, e.g. 10 slots become 30.
    */
   public final void grow() {
      int[] grown = new int[this.capacity * 2 + 10];
      int offset;
      if (this.head <= this.tail) {
         offset = this.head;

         while(offset < this.tail) {
            grown[offset - this.head] = this.items[offset];
            ++offset;
         }

         this.tail -= this.head;
      } else {
         int firstPart = this.capacity - this.head;

         for(offset = 0; offset < firstPart; ++offset) {
            grown[offset] = this.items[this.head + offset];
         }

         for(offset = 0; offset < this.tail; ++offset) {
            grown[firstPart + offset] = this.items[offset];
         }

         this.tail += firstPart;
      }

      this.head = 0;
      this.capacity = Utils.arrayLength((Object)grown);
      this.items = grown;
   }

   public final int pop() {
      if (this.size() > 0) {
         int value = this.items[this.head];
         this.items[this.head] = emptyValue;
         ++this.head;
         if (this.head == this.capacity) {
            this.head = 0;
         }

         return value;
      } else {
         // An empty buffer returns 0, which a caller cannot tell apart from a stored 0.
         return 0;
      }
   }
}
