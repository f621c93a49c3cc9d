/*
 * Holds PooledLabelEntryIterator objects as a stack in a growable array. isEmpty can be checked
 * before a pop, and pop returns null on an empty stack.
 */
package com.solvelix.wordstacks;

class PooledLabelEntryIteratorStack {
  static PooledLabelEntryIterator empty;
  final public PooledLabelEntryIteratorStack self(){return this;}
  PooledLabelEntryIterator[] items = new PooledLabelEntryIterator[0];
  int size = 0;
  public final void push(PooledLabelEntryIterator item) {
    if (self().size == Utils.arrayLength(self().items)) {
      self().items = (PooledLabelEntryIterator[]) Utils.resizeArray(self().items, 10 + self().size * 2, PooledLabelEntryIterator.class);
    }
    self().items[self().size] = item;
    self().size++;
  }
  public final boolean isEmpty() {
    return self().size == 0;
  }
  public final PooledLabelEntryIterator pop() {
    if (self().size > 0) {
      self().size--;
      PooledLabelEntryIterator result = self().items[self().size];
      // Resets the freed slot to the shared empty value so the array no longer references the
      // returned iterator.
      self().items[self().size] = empty;
      return result;
    }
    return null;
  }
}
