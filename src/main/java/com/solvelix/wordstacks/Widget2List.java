/*
 * Appends Widget2 entries to a growable array and reads them back by position; count is how many
 * are stored.
 */
package com.solvelix.wordstacks;

class Widget2List {
   static Widget2 emptyValue;
   Widget2[] items = new Widget2[0];
   int count = 0;

   public final void add(Widget2 item) {
      if (this.count == Utils.arrayLength(this.items)) {
         // Grows to count*2+10 only once every slot is full.
         this.items = (Widget2[])((Widget2[])Utils.resizeArray(this.items, this.count * 2 + 10, Widget2.class));
      }

      this.items[this.count] = item;
      ++this.count;
   }

   public final int size() {
      return this.count;
   }

   public final Widget2 get(int index) {
      return this.items[index];
   }

   public final Widget2List self() {
      return this;
   }
}
