/*
 * Keeps Request items in a circular deque over a growable array: items enter at either end and
 * leave from the front. contains checks membership by reference. Adding grows the array before it
 * could fill, so one slot stays free and head equal to tail means empty. removeFirst overwrites
 * the freed slot with emptySlot.
 */
package com.solvelix.wordstacks;

class ValueDeque {
   static Request emptySlot;
   Request[] items = new Request[4];
   /**
    * Starts at 0, so the first add of either kind always grows to 10 slots.
    */
   int capacity = 0;
   int tail = 0;
   int head = 0;

   public final ValueDeque self() {
      return this;
   }

   public final void addFirst(Request item) {
      if (this.size() + 1 >= this.capacity) {
         this.grow();
      }

      // Stepping head back past 0 wraps it to capacity-1, e.g. head 0 of 10 becomes 9.
      --this.head;
      if (this.head < 0) {
         this.head = this.capacity - 1;
      }

      this.items[this.head] = item;
   }

   public final int size() {
      // When wrapped, e.g. capacity 10, head 9, tail 3, the count is 10-9+3 = 4.
      return this.tail >= this.head ? this.tail - this.head : this.capacity - this.head + this.tail;
   }

   /**
    * Compares by reference, not equals; an empty deque returns false at once.
    */
   public final boolean contains(Request item) {
      if (this.size() == 0) {
         return false;
      } else if (this.tail >= this.head) {
         for(int slot = this.head; slot < this.tail; ++slot) {
            if (this.items[slot] == item) {
               return true;
            }
         }

         return false;
      } else {
         // Wrapped contents are searched in two runs, head to the end of the array, then 0 to
         // tail.
         int slot;
         for(slot = this.head; slot < this.capacity; ++slot) {
            if (this.items[slot] == item) {
               return true;
            }
         }

         for(slot = 0; slot < this.tail; ++slot) {
            if (this.items[slot] == item) {
               return true;
            }
         }

         return false;
      }
   }

   /**
    * Copies the items in order to the start of a capacity*2+10 array, e.g. head 9 and tail 3 of 10
    * become head 0, tail 4 of 30.
    */
   public final void grow() {
      Request[] grown = new Request[this.capacity * 2 + 10];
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

   public final void addLast(Request item) {
      if (this.size() + 1 >= this.capacity) {
         this.grow();
      }

      this.items[this.tail] = item;
      ++this.tail;
      // A tail that reaches capacity wraps to 0; the free slot keeps it from meeting head.
      if (this.tail == this.capacity) {
         this.tail = 0;
      }
   }

   public final Request removeFirst() {
      if (this.size() > 0) {
         Request item = this.items[this.head];
         this.items[this.head] = emptySlot;
         ++this.head;
         if (this.head == this.capacity) {
            this.head = 0;
         }

         return item;
      } else {
         // An empty deque returns null.
         return null;
      }
   }
}
