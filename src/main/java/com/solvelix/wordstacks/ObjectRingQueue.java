/*
 * Queues LetterTile items first in, first out in a circular array that grows on demand. add grows
 * before the array could fill, so one slot always stays free and head equal to tail means empty.
 * clear and poll overwrite the slots they free with emptySlot.
 */
package com.solvelix.wordstacks;

class ObjectRingQueue {
   static LetterTile emptySlot;
   int head = 0;
   int tail = 0;
   LetterTile[] items = new LetterTile[4];
   /**
    * Starts at 0, so the first add always grows the array, to 10 slots.
    */
   int capacity = 0;

   public final void clear() {
      int slot;
      // Only the occupied slots are cleared: one run when unwrapped, otherwise the run from 0 to
      // tail and the run from head to the end.
      if (this.head <= this.tail) {
         for(slot = this.head; slot < this.tail; ++slot) {
            this.items[slot] = emptySlot;
         }
      } else {
         for(slot = 0; slot < this.tail; ++slot) {
            this.items[slot] = emptySlot;
         }

         for(slot = this.head; slot < this.capacity; ++slot) {
            this.items[slot] = emptySlot;
         }
      }

      // Both indexes return to 0, so the next add writes at slot 0 without growing.
      this.head = 0;
      this.tail = 0;
   }

   public final void add(LetterTile item) {
      if (this.size() + 1 >= this.capacity) {
         this.grow();
      }

      this.items[this.tail] = item;
      ++this.tail;
      if (this.tail == this.capacity) {
         this.tail = 0;
      }
   }

   public final int size() {
      // When wrapped, e.g. capacity 10, head 6, tail 1, the count is 10-6+1 = 5.
      return this.tail >= this.head ? this.tail - this.head : this.capacity - this.head + this.tail;
   }

   public final LetterTile poll() {
      if (this.size() > 0) {
         LetterTile item = this.items[this.head];
         this.items[this.head] = emptySlot;
         ++this.head;
         if (this.head == this.capacity) {
            this.head = 0;
         }

         return item;
      } else {
         // An empty queue returns null.
         return null;
      }
   }

   public final ObjectRingQueue self() {
      return this;
   }

   public final boolean isEmpty() {
      return this.head == this.tail;
   }

   /**
    * Copies the items in order to the start of a capacity*2+10 array, e.g. head 6 and tail 1 of 10
    * become head 0, tail 5 of 30.
    */
   public final void grow() {
      LetterTile[] grown = new LetterTile[this.capacity * 2 + 10];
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
}
