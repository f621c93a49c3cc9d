/*
 * Holds PooledSaveDataIterator objects as a stack over a growable array; push appends, and pop
 * removes and returns the newest entry.
 */
package com.solvelix.wordstacks;

class PooledSaveDataIteratorStack {
  static PooledSaveDataIterator empty;
  final public PooledSaveDataIteratorStack self(){return this;}
  PooledSaveDataIterator[] items = new PooledSaveDataIterator[0];
  int size = 0;
  public final void push(PooledSaveDataIterator item) {
    // The array grows only when size equals capacity, to 10 + 2*size; for example, 10 slots become
    // 30.
    if (self().size == Utils.arrayLength(self().items)) {
      self().items = (PooledSaveDataIterator[]) Utils.resizeArray(self().items, 10 + self().size * 2, PooledSaveDataIterator.class);
    }
    self().items[self().size] = item;
    self().size++;
  }
  public final boolean isEmpty() {
    return self().size == 0;
  }
  public final PooledSaveDataIterator pop() {
    if (self().size > 0) {
      // size is decremented first so that it indexes the top entry.
      self().size--;
      PooledSaveDataIterator result = self().items[self().size];
      self().items[self().size] = empty;
      return result;
    }
    return null;
  }
}
