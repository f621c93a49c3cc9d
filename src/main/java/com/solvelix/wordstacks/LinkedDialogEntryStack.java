package com.solvelix.wordstacks;

class LinkedDialogEntryStack {
  static LinkedDialogEntry empty;
  int size = 0;
  LinkedDialogEntry[] items = new LinkedDialogEntry[0];
  /**
   * Grows only when full, asking for 10 + size*2 slots: 0 becomes 10, then 30, then 70.
   */
  public final void push(LinkedDialogEntry item) {
    if (self().size == Utils.arrayLength(self().items)) {
      self().items = (LinkedDialogEntry[]) Utils.resizeArray(self().items, 10 + self().size * 2, LinkedDialogEntry.class);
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
  public final LinkedDialogEntry pop() {
    if (self().size > 0) {
      self().size--;
      LinkedDialogEntry result = self().items[self().size];
      self().items[self().size] = empty;
      return result;
    }
    return null;
  }
  final public LinkedDialogEntryStack self(){return this;}
}
