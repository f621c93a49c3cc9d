/*
 * A LIFO stack of PooledNodeIterator2 that grows its array to size*2+10 when full. pop gives null
 * on an empty stack rather than throwing. Vacated slots are filled with emptySlot so they no
 * longer reference popped iterators.
 */
package com.solvelix.wordstacks;

class PooledNodeIterator2Stack {
  static PooledNodeIterator2 emptySlot;
  PooledNodeIterator2[] items;
  int size;

  PooledNodeIterator2Stack() {
    this.items = new PooledNodeIterator2[0];
    this.size = 0;
  }

  public final PooledNodeIterator2Stack self() {
    return this;
  }

  public final boolean isEmpty() {
    return this.size == 0;
  }

  public final PooledNodeIterator2 pop() {
    if (this.size <= 0) {
      return null;
    } else {
      --this.size;
      PooledNodeIterator2 item = this.items[this.size];
      this.items[this.size] = emptySlot;
      return item;
    }
  }

  public final void push(PooledNodeIterator2 item) {
    if (this.size == Utils.arrayLength(this.items)) {
      this.items = (PooledNodeIterator2[])Utils.resizeArray(this.items, this.size * 2 + 10, PooledNodeIterator2.class);
    }

    this.items[this.size] = item;
    ++this.size;
  }
}
