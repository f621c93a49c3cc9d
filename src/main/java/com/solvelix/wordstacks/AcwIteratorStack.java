package com.solvelix.wordstacks;

class AcwIteratorStack {
  static AcwIterator empty;
  final public AcwIteratorStack self(){return this;}
  AcwIterator[] items = new AcwIterator[0];
  int size = 0;
  /**
   * When full, the array is regrown to 10 + size*2 slots, e.g. 10 to 30.
   */
  public final void push(AcwIterator item) {
    if (self().size == Utils.arrayLength(self().items)) {
      self().items = (AcwIterator[]) Utils.resizeArray(self().items, 10 + self().size * 2, AcwIterator.class);
    }
    self().items[self().size] = item;
    self().size++;
  }
  public final boolean isEmpty() {
    return self().size == 0;
  }
  /**
   * Returns null when empty; the vacated slot is reset to empty.
   */
  public final AcwIterator pop() {
    if (self().size > 0) {
      self().size--;
      AcwIterator result = self().items[self().size];
      self().items[self().size] = empty;
      return result;
    }
    return null;
  }
}
