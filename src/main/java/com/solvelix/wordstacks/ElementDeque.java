/*
 * Keeps Level items in a circular deque over a growable array: items enter at either end and leave
 * from the front. head marks the first item and tail the slot after the last. grow runs before the
 * array would fill, so one slot stays free and head equal to tail means empty.
 */
package com.solvelix.wordstacks;

class ElementDeque {
   static Level emptySlot;
   Level[] items = new Level[4];
   /**
    * Starts at 0 while items holds 4 slots, so the first add always grows, to 0*2+10 = 10 slots.
    */
   int capacity = 0;
   int tail = 0;
   int head = 0;

   public final ElementDeque self() {
      return this;
   }

   public final void addFirst(Level item) {
      if (this.size() + 1 >= this.capacity) {
         this.grow();
      }

      // Stepping head back past 0 wraps it to the last slot.
      --this.head;
      if (this.head < 0) {
         this.head = this.capacity - 1;
      }

      this.items[this.head] = item;
   }

   public final int size() {
      // When wrapped, e.g. capacity 10, head 7, tail 2, the count is 10-7+2 = 5.
      return this.tail >= this.head ? this.tail - this.head : this.capacity - this.head + this.tail;
   }

   public final void addLast(Level item) {
      if (this.size() + 1 >= this.capacity) {
         this.grow();
      }

      this.items[this.tail] = item;
      ++this.tail;
      if (this.tail == this.capacity) {
         this.tail = 0;
      }
   }

   /**
    * Copies the items in order to the start of a capacity*2+10 array, the wrapped case as two
    * runs, e.g. head 7 and tail 2 of 10 becomes head 0, tail 5 of 30.
    */
   public final void grow() {
      Level[] grown = new Level[this.capacity * 2 + 10];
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
      this.capacity = Utils.arrayLength(grown);
      this.items = grown;
   }

   public final Level removeFirst() {
      if (this.size() > 0) {
         Level item = this.items[this.head];
         // Clearing the slot drops the deque's reference; an empty deque returns null.
         this.items[this.head] = emptySlot;
         ++this.head;
         if (this.head == this.capacity) {
            this.head = 0;
         }

         return item;
      } else {
         return null;
      }
   }
}
