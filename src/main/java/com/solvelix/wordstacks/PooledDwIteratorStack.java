package com.solvelix.wordstacks;

class PooledDwIteratorStack {
  static PooledDwIterator empty;
  final public PooledDwIteratorStack self(){return this;}
  PooledDwIterator[] items = new PooledDwIterator[0];
  int size = 0;
  /**
   * Regrows only when size reaches capacity, to 10 + size*2 slots: 0 to 10.
   */
  public final void push(PooledDwIterator item) {
    if (self().size == Utils.arrayLength(self().items)) {
      self().items = (PooledDwIterator[]) Utils.resizeArray(self().items, 10 + self().size * 2, PooledDwIterator.class);
    }
    self().items[self().size] = item;
    self().size++;
  }
  public final boolean isEmpty() {
    return self().size == 0;
  }
  /**
   * Returns null on an empty stack; the popped slot is reset to empty.
   */
  public final PooledDwIterator pop() {
    if (self().size > 0) {
      self().size--;
      PooledDwIterator result = self().items[self().size];
      self().items[self().size] = empty;
      return result;
    }
    return null;
  }
}
