/*
 * Holds PooledColorTintNodeIterator objects as a last-in, first-out stack. push stores at index
 * size and pop reads from size-1, so the live entries are the first size slots.
 */
package com.solvelix.wordstacks;

class PooledColorTintNodeIteratorStack {
  static PooledColorTintNodeIterator empty;
  final public PooledColorTintNodeIteratorStack self(){return this;}
  PooledColorTintNodeIterator[] items = new PooledColorTintNodeIterator[0];
  int size = 0;
  public final void push(PooledColorTintNodeIterator item) {
    // When the array is full, capacity becomes 10 + 2*size, so it steps through 0, 10, 30, 70 and
    // so on.
    if (self().size == Utils.arrayLength(self().items)) {
      self().items = (PooledColorTintNodeIterator[]) Utils.resizeArray(self().items, 10 + self().size * 2, PooledColorTintNodeIterator.class);
    }
    self().items[self().size] = item;
    self().size++;
  }
  public final boolean isEmpty() {
    return self().size == 0;
  }
  public final PooledColorTintNodeIterator pop() {
    if (self().size > 0) {
      self().size--;
      PooledColorTintNodeIterator result = self().items[self().size];
      self().items[self().size] = empty;
      return result;
    }
    return null;
  }
}
