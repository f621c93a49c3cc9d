/*
 * Holds PooledStringIterator objects as a stack in a growable array. isEmpty tells whether pop
 * will return an entry or null.
 */
package com.solvelix.wordstacks;

class PooledStringIteratorStack {
  static PooledStringIterator empty;
  final public PooledStringIteratorStack self(){return this;}
  PooledStringIterator[] items = new PooledStringIterator[0];
  int size = 0;
  public final void push(PooledStringIterator item) {
    if (self().size == Utils.arrayLength(self().items)) {
      self().items = (PooledStringIterator[]) Utils.resizeArray(self().items, 10 + self().size * 2, PooledStringIterator.class);
    }
    self().items[self().size] = item;
    self().size++;
  }
  public final boolean isEmpty() {
    return self().size == 0;
  }
  public final PooledStringIterator pop() {
    if (self().size > 0) {
      self().size--;
      // size was already decremented, so this reads the top entry; the slot is then cleared with
      // the shared empty value.
      PooledStringIterator result = self().items[self().size];
      self().items[self().size] = empty;
      return result;
    }
    return null;
  }
}
