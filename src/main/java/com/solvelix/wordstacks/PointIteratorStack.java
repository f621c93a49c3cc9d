/*
 * A LIFO stack of PointIterator on a growable array. pop returns null when empty, and each freed
 * slot is reset to the shared emptySlot. Capacity grows from 0 to 10 to 30 as items are pushed.
 */
package com.solvelix.wordstacks;

class PointIteratorStack {
  static PointIterator emptySlot;
  PointIterator[] items;
  int size;

  PointIteratorStack() {
    this.items = new PointIterator[0];
    this.size = 0;
  }

  public final PointIteratorStack self() {
    return this;
  }

  public final boolean isEmpty() {
    return this.size == 0;
  }

  public final PointIterator pop() {
    if (this.size <= 0) {
      return null;
    } else {
      --this.size;
      PointIterator item = this.items[this.size];
      this.items[this.size] = emptySlot;
      return item;
    }
  }

  public final void push(PointIterator item) {
    if (this.size == Utils.arrayLength(this.items)) {
      this.items = (PointIterator[])Utils.resizeArray(this.items, this.size * 2 + 10, PointIterator.class);
    }

    this.items[this.size] = item;
    ++this.size;
  }
}
