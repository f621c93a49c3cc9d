/*
 * A growable list of PurchaseInfo that appends with size*2+10 growth. It can be read through index
 * access, a copied array, a pooled PooledKcIterator or an ArrayCursor4 set to this list.
 */
package com.solvelix.wordstacks;

class PathList {
  PurchaseInfo[] items;
  int size;

  PathList() {
    this.items = new PurchaseInfo[0];
    this.size = 0;
  }

  public final PathList self() {
    return this;
  }

  /**
   * Checks only the array bounds, not size, so callers must keep the index below size().
   */
  public final PurchaseInfo get(int index) {
    return this.items[index];
  }

  public final int size() {
    return this.size;
  }

  public final PooledKcIterator obtainHandle() {
    return PooledKcIterator.obtain(this);
  }

  public final ArrayCursor4 asView() {
    ArrayCursor4 cursor = new ArrayCursor4();
    cursor.setArray(this);
    return cursor;
  }

  public final void add(PurchaseInfo item) {
    if (this.size == Utils.arrayLength(this.items)) {
      this.items = (PurchaseInfo[])Utils.resizeArray(this.items, this.size * 2 + 10, PurchaseInfo.class);
    }

    this.items[this.size] = item;
    ++this.size;
  }

  /**
   * Copies the first size references into a new array of exactly that length; the elements
   * themselves are shared, not copied.
   */
  public final PurchaseInfo[] toArray() {
    PurchaseInfo[] result = new PurchaseInfo[this.size];

    for(int i = 0; i < this.size; ++i) {
      result[i] = this.items[i];
    }

    return result;
  }
}
