/*
 * An append-only list of EntryBuilder on an array that grows to size*2+10 when full; size counts
 * the filled slots.
 */
package com.solvelix.wordstacks;

class ItemList3 {
  EntryBuilder[] items;
  int size;

  ItemList3() {
    this.items = new EntryBuilder[0];
    this.size = 0;
  }

  public final ItemList3 self() {
    return this;
  }

  public final void add(EntryBuilder item) {
    if (this.size == Utils.arrayLength(this.items)) {
      this.items = (EntryBuilder[])Utils.resizeArray(this.items, this.size * 2 + 10, EntryBuilder.class);
    }

    this.items[this.size] = item;
    ++this.size;
  }
}
