/*
 * Collects Table entries in a growable array that can be appended to, counted and read through a
 * TableReader.
 */
package com.solvelix.wordstacks;

class TableList {
   static Table emptyValue;
   Table[] items;
   int count;

   TableList() {
      this.items = new Table[0];
      this.count = 0;
   }

   /**
    * Each call returns a newly constructed TableReader over this list.
    */
   public final TableReader reader() {
      return (new TableReader()).setItems(this);
   }

   public final int size() {
      return this.count;
   }

   public final void add(Table item) {
      if (this.count == Utils.arrayLength(this.items)) {
         // When every slot is used, request count*2+10 slots: 10 on the first add, 30 on the
         // eleventh.
         this.items = (Table[])((Table[])Utils.resizeArray(this.items, this.count * 2 + 10, Table.class));
      }

      this.items[this.count] = item;
      ++this.count;
   }

   public final TableList self() {
      return this;
   }
}
