package com.solvelix.wordstacks;

class PooledAcwIteratorStack {
  static PooledAcwIterator empty;
  final public PooledAcwIteratorStack self(){return this;}
  PooledAcwIterator[] items = new PooledAcwIterator[0];
  int size = 0;
  /**
   * Regrows only when size reaches capacity, to 10 + size*2 slots: 0 to 10, 10 to 30.
   */
  public final void push(PooledAcwIterator item) {
    if (self().size == Utils.arrayLength(self().items)) {
      self().items = (PooledAcwIterator[]) Utils.resizeArray(self().items, 10 + self().size * 2, PooledAcwIterator.class);
    }
    self().items[self().size] = item;
    self().size++;
  }
  public final boolean isEmpty() {
    return self().size == 0;
  }
  /**
   * Returns null on an empty stack; the popped slot is reset.
   */
  public final PooledAcwIterator pop() {
    if (self().size > 0) {
      self().size--;
      PooledAcwIterator result = self().items[self().size];
      self().items[self().size] = empty;
      return result;
    }
    return null;
  }
}
