/*
 * Holds LabelEntryIterator values as a last-in, first-out stack. push appends at size and grows
 * the array to 10 + 2*size when it is full; pop returns the newest entry.
 */
package com.solvelix.wordstacks;

class LabelEntryIteratorStack {
  static LabelEntryIterator empty;
  final public LabelEntryIteratorStack self(){return this;}
  LabelEntryIterator[] items = new LabelEntryIterator[0];
  int size = 0;
  public final void push(LabelEntryIterator item) {
    if (self().size == Utils.arrayLength(self().items)) {
      self().items = (LabelEntryIterator[]) Utils.resizeArray(self().items, 10 + self().size * 2, LabelEntryIterator.class);
    }
    self().items[self().size] = item;
    self().size++;
  }
  public final boolean isEmpty() {
    return self().size == 0;
  }
  public final LabelEntryIterator pop() {
    // An empty stack yields null rather than throwing.
    if (self().size > 0) {
      self().size--;
      LabelEntryIterator result = self().items[self().size];
      self().items[self().size] = empty;
      return result;
    }
    return null;
  }
}
