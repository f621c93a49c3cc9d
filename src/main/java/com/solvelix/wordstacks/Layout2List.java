package com.solvelix.wordstacks;

/**
 * Array list of Layout2: WordBoard2's tile grid, one Layout2 per column (each indexed by row).
 */
class Layout2List {
  static Layout2 empty;
  Layout2[] items = new Layout2[0];
  int count = 0;
  public final Layout2List init() {
    return this;
  }
  public final int size() {
    return this.count;
  }
  /**
   * An out-of-range index returns null.
   */
  public final Layout2 get(final int index) {
    if (index >= 0 && index < this.count) {
      return this.items[index];
    }
    return null;
  }
  public final void add(Layout2 item) {
    if (this.count == Utils.arrayLength(this.items)) {
      this.items = (Layout2[]) Utils.resizeArray(this.items, 10 + this.count * 2, Layout2.class);
    }
    this.items[this.count] = item;
    this.count++;
  }
}
