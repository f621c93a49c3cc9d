package com.solvelix.wordstacks;

class LinkedAssetLoaderEntryStack {
  static LinkedAssetLoaderEntry empty;
  int size = 0;
  LinkedAssetLoaderEntry[] items = new LinkedAssetLoaderEntry[0];
  /**
   * Grows only when full, asking for 10 + size*2 slots: 0 becomes 10, then 30, then 70.
   */
  public final void push(LinkedAssetLoaderEntry item) {
    if (self().size == Utils.arrayLength(self().items)) {
      self().items = (LinkedAssetLoaderEntry[]) Utils.resizeArray(self().items, 10 + self().size * 2, LinkedAssetLoaderEntry.class);
    }
    self().items[self().size] = item;
    self().size++;
  }
  public final boolean hasItems() {
    return self().size > 0;
  }
  /**
   * Returns null when empty; the vacated slot is reset to empty.
   */
  public final LinkedAssetLoaderEntry pop() {
    if (self().size > 0) {
      self().size--;
      LinkedAssetLoaderEntry result = self().items[self().size];
      self().items[self().size] = empty;
      return result;
    }
    return null;
  }
  final public LinkedAssetLoaderEntryStack self(){return this;}
}
