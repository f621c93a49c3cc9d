package com.solvelix.wordstacks;

class PooledReverseNodeCursorStack {
  static PooledReverseNodeCursor empty;
  final public PooledReverseNodeCursorStack self(){return this;}
  PooledReverseNodeCursor[] items = new PooledReverseNodeCursor[0];
  int size = 0;
  /**
   * Regrows only when size reaches capacity, to 10 + size*2 slots: 0 to 10, 10 to 30.
   */
  public final void push(PooledReverseNodeCursor item) {
    if (self().size == Utils.arrayLength(self().items)) {
      self().items = (PooledReverseNodeCursor[]) Utils.resizeArray(self().items, 10 + self().size * 2, PooledReverseNodeCursor.class);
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
  public final PooledReverseNodeCursor pop() {
    if (self().size > 0) {
      self().size--;
      PooledReverseNodeCursor result = self().items[self().size];
      self().items[self().size] = empty;
      return result;
    }
    return null;
  }
}
