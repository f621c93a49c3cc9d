package com.solvelix.wordstacks;

class BannerAdIteratorStack {
  static BannerAdIterator empty;
  final public BannerAdIteratorStack self(){return this;}
  BannerAdIterator[] items = new BannerAdIterator[0];
  int size = 0;
  /**
   * When full, the array is regrown to 10 + size*2 slots, e.g. 10 to 30.
   */
  public final void push(BannerAdIterator item) {
    if (self().size == Utils.arrayLength(self().items)) {
      self().items = (BannerAdIterator[]) Utils.resizeArray(self().items, 10 + self().size * 2, BannerAdIterator.class);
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
  public final BannerAdIterator pop() {
    if (self().size > 0) {
      self().size--;
      BannerAdIterator result = self().items[self().size];
      self().items[self().size] = empty;
      return result;
    }
    return null;
  }
}
