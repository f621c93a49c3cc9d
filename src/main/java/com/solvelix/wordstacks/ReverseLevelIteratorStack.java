/*
 * A LIFO stack of ReverseLevelIterator on a growable array. pop on an empty stack returns null
 * instead of failing. Every slot freed by pop is reset to the shared emptySlot, and capacity grows
 * to size*2+10.
 */
package com.solvelix.wordstacks;

class ReverseLevelIteratorStack {
  static ReverseLevelIterator emptySlot;
  ReverseLevelIterator[] items;
  int size;

  ReverseLevelIteratorStack() {
    this.items = new ReverseLevelIterator[0];
    this.size = 0;
  }

  public final ReverseLevelIteratorStack self() {
    return this;
  }

  public final boolean isEmpty() {
    return this.size == 0;
  }

  public final ReverseLevelIterator pop() {
    if (this.size <= 0) {
      return null;
    } else {
      --this.size;
      ReverseLevelIterator item = this.items[this.size];
      this.items[this.size] = emptySlot;
      return item;
    }
  }

  public final void push(ReverseLevelIterator item) {
    if (this.size == Utils.arrayLength(this.items)) {
      this.items = (ReverseLevelIterator[])Utils.resizeArray(this.items, this.size * 2 + 10, ReverseLevelIterator.class);
    }

    this.items[this.size] = item;
    ++this.size;
  }
}
