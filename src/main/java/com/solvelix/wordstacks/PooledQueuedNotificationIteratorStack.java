package com.solvelix.wordstacks;

class PooledQueuedNotificationIteratorStack {
  static PooledQueuedNotificationIterator empty;
  final public PooledQueuedNotificationIteratorStack self(){return this;}
  PooledQueuedNotificationIterator[] items = new PooledQueuedNotificationIterator[0];
  int size = 0;
  /**
   * Regrows only when size reaches capacity, to 10 + size*2 slots: 0 to 10, 10 to 30.
   */
  public final void push(PooledQueuedNotificationIterator item) {
    if (self().size == Utils.arrayLength(self().items)) {
      self().items = (PooledQueuedNotificationIterator[]) Utils.resizeArray(self().items, 10 + self().size * 2, PooledQueuedNotificationIterator.class);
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
  public final PooledQueuedNotificationIterator pop() {
    if (self().size > 0) {
      self().size--;
      PooledQueuedNotificationIterator result = self().items[self().size];
      self().items[self().size] = empty;
      return result;
    }
    return null;
  }
}
