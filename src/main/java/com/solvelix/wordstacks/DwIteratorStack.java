package com.solvelix.wordstacks;

class DwIteratorStack {
  static DwIterator empty;
  final public DwIteratorStack self(){return this;}
  DwIterator[] items = new DwIterator[0];
  int size = 0;
  /**
   * When full, the array is regrown to 10 + size*2 slots, e.g. 10 to 30.
   */
  public final void push(DwIterator item) {
    if (self().size == Utils.arrayLength(self().items)) {
      self().items = (DwIterator[]) Utils.resizeArray(self().items, 10 + self().size * 2, DwIterator.class);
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
  public final DwIterator pop() {
    if (self().size > 0) {
      self().size--;
      DwIterator result = self().items[self().size];
      self().items[self().size] = empty;
      return result;
    }
    return null;
  }
}
