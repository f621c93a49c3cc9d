package com.solvelix.wordstacks;

/**
 * List of CellList on a growable array: CalendarView's week rows, one CellList a week.
 */
class RowList {
  static CellList empty;
  CellList[] items = new CellList[0];
  int size = 0;
  public final RowList init() {
    return this;
  }
  /**
   * An out-of-range index returns null instead of throwing.
   */
  public final CellList get(final int index) {
    if (index >= 0 && index < this.size) {
      return this.items[index];
    }
    return null;
  }
  public final void add(CellList item) {
    if (this.size == Utils.arrayLength(this.items)) {
      this.items = (CellList[]) Utils.resizeArray(this.items, 10 + this.size * 2, CellList.class);
    }
    this.items[this.size] = item;
    this.size++;
  }
  /**
   * Only drops this list's references; the inner lists themselves are not cleared.
   */
  public final void clear() {
    for (int j = 0; j < this.size; j++) {
      this.items[j] = empty;
    }
    this.size = 0;
  }
  public final boolean isEmpty() {
    return this.size == 0;
  }
}
