/*
 * A LIFO stack of StoreModIterator on an array that grows to size*2+10 when full. isEmpty and a
 * null result from pop both signal an empty stack. pop resets each freed slot to emptySlot.
 */
package com.solvelix.wordstacks;

class StoreModIteratorStack {
  static StoreModIterator emptySlot;
  StoreModIterator[] items;
  int size;

  StoreModIteratorStack() {
    this.items = new StoreModIterator[0];
    this.size = 0;
  }

  public final StoreModIteratorStack self() {
    return this;
  }

  public final boolean isEmpty() {
    return this.size == 0;
  }

  public final StoreModIterator pop() {
    if (this.size <= 0) {
      return null;
    } else {
      --this.size;
      StoreModIterator item = this.items[this.size];
      this.items[this.size] = emptySlot;
      return item;
    }
  }

  public final void push(StoreModIterator item) {
    if (this.size == Utils.arrayLength(this.items)) {
      this.items = (StoreModIterator[])Utils.resizeArray(this.items, this.size * 2 + 10, StoreModIterator.class);
    }

    this.items[this.size] = item;
    ++this.size;
  }
}
