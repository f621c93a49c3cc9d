/*
 * A LIFO stack of ZoneIterator on a growable array; popped slots are overwritten with the shared
 * emptySlot.
 */
package com.solvelix.wordstacks;

class ObjectStack3 {
  static ZoneIterator emptySlot;
  ZoneIterator[] items;
  int size;

  ObjectStack3() {
    this.items = new ZoneIterator[0];
    this.size = 0;
  }

  public final int size() {
    return this.size;
  }

  /**
   * Has no empty check, so callers must confirm size() > 0 first. Popping an empty stack drops
   * size to -1 and the array access throws.
   */
  public final ZoneIterator pop() {
    --this.size;
    ZoneIterator item = this.items[this.size];
    this.items[this.size] = emptySlot;
    return item;
  }

  public final void push(ZoneIterator item) {
    if (this.size == Utils.arrayLength(this.items)) {
      this.items = (ZoneIterator[])Utils.resizeArray(this.items, this.size * 2 + 10, ZoneIterator.class);
    }

    this.items[this.size] = item;
    ++this.size;
  }

  public final ObjectStack3 self() {
    return this;
  }
}
