package com.solvelix.wordstacks;

class PooledBannerAdIteratorStack {
  static PooledBannerAdIterator empty;
  final public PooledBannerAdIteratorStack self(){return this;}
  PooledBannerAdIterator[] items = new PooledBannerAdIterator[0];
  int size = 0;
  /**
   * Regrows only when size reaches capacity, to 10 + size*2 slots: 0 to 10, 10 to 30.
   */
  public final void push(PooledBannerAdIterator item) {
    if (self().size == Utils.arrayLength(self().items)) {
      self().items = (PooledBannerAdIterator[]) Utils.resizeArray(self().items, 10 + self().size * 2, PooledBannerAdIterator.class);
    }
    self().items[self().size] = item;
    self().size++;
  }
  public final boolean isEmpty() {
    return self().size == 0;
  }
  /**
   * Returns null on an empty stack; the popped slot is set to empty.
   */
  public final PooledBannerAdIterator pop() {
    if (self().size > 0) {
      self().size--;
      PooledBannerAdIterator result = self().items[self().size];
      self().items[self().size] = empty;
      return result;
    }
    return null;
  }
}
