/*
 * Keeps Group entries as a last-in, first-out stack over a growable array; add pushes, pop returns
 * the newest entry, and size reports how many remain.
 */
package com.solvelix.wordstacks;

class GroupList {
   static Group emptyValue;
   Group[] items;
   int count;

   GroupList() {
      this.items = new Group[0];
      this.count = 0;
   }

   public final void add(Group item) {
      if (this.count == Utils.arrayLength(this.items)) {
         this.items = (Group[])((Group[])Utils.resizeArray(this.items, this.count * 2 + 10, Group.class));
      }

      this.items[this.count] = item;
      ++this.count;
   }

   public final int size() {
      return this.count;
   }

   public final Group pop() {
      // Precondition: size() > 0, otherwise the read at index -1 throws.
      --this.count;
      Group item = this.items[this.count];
      this.items[this.count] = emptyValue;
      return item;
   }

   public final GroupList self() {
      return this;
   }
}
