/*
 * Holds ColorTintNode references in a growable array with two removal modes picked by the
 * unordered flag: swapping in the last item, or shifting later items left. Matching is by
 * reference identity through isSame. In unordered mode removeAllMatching calls removeAt
 * repeatedly; otherwise it compacts the array in one pass. createView shares a static flag with
 * every other instance.
 */
package com.solvelix.wordstacks;

class ColorTintNodeList {
  static ColorTintNode empty;
  static int initFlag = 0;
  final public ColorTintNodeList self(){return this;}
  ColorTintNode[] items = new ColorTintNode[0];
  int size = 0;
  boolean unordered = false;
  /**
   * Always returns 0; only the mode flag changes, and it governs later calls to removeAt and
   * removeAllMatching.
   */
  public final int setUnordered(boolean unordered) {
    self().unordered = unordered;
    return 0;
  }
  public final void push(ColorTintNode item) {
    if (self().size == Utils.arrayLength(self().items)) {
      self().items = (ColorTintNode[]) Utils.resizeArray(self().items, 10 + self().size * 2, ColorTintNode.class);
    }
    self().items[self().size] = item;
    self().size++;
  }
  public final boolean removeAt(final int index) {
    // An out-of-range index, which includes any index on an empty list, returns false and leaves
    // the list unchanged.
    if (index >= 0 && index < self().size) {
      if (self().unordered) {
        // Unordered lists fill the gap with the last item.
        if (self().size > 0) {
          self().items[index] = self().items[self().size - 1];
        }
      }
      else {
        // Shifts later items left one place: removing index 1 from [A,B,C,D] gives [A,C,D],
        // whereas the unordered branch gives [A,D,C].
        for (int j = index; j < self().size - 1; j++) {
          self().items[j] = self().items[j + 1];
        }
      }
      self().size--;
      self().items[self().size] = empty;
      return true;
    }
    return false;
  }
  /**
   * Compares references rather than using equals, so an equal but distinct node does not match.
   */
  public final boolean isSame(ColorTintNode a, ColorTintNode b) {
    return a == b;
  }
  public final int removeAllMatching(final ColorTintNode item) {
    int count = 0;
    if (self().unordered) {
      int j = 0;
      while (j < self().size) {
        // j does not advance after a removal, because removeAt moved the last item into slot j and
        // that item must be checked too.
        if (self().isSame(self().items[j], item)) {
          self().removeAt(j);
          count++;
        }
        else {
          j++;
        }
      }
    }
    else {
      // Compacts the surviving items toward the front: for [A,X,B,X] and item X, A and B land in
      // slots 0 and 1, and count becomes 2.
      int writeIndex = 0;
      for (int j = 0; j < self().size; j++) {
        if (self().isSame(self().items[j], item)) {
          count++;
        }
        else {
          if (j != writeIndex) {
            self().items[writeIndex] = self().items[j];
          }
          writeIndex++;
        }
      }
      // Runs before size is reduced, so getSize still covers the old tail; clearing from
      // writeIndex up to it drops references left in the vacated slots.
      for (int j = writeIndex; j < self().getSize(); j++) {
        self().items[j] = empty;
      }
      self().size -= count;
    }
    return count;
  }
  public final ColorTintNodeIterator createView() {
    // initFlag is static, so only the first view from any ColorTintNodeList uses
    // PooledColorTintNodeIterator.obtain; later views use ColorTintNodeIterator.create.
    ColorTintNodeIterator result = (self().initFlag != 0 ? ColorTintNodeIterator.create(self()) : PooledColorTintNodeIterator.obtain(self()));
    self().initFlag = 1;
    return result;
  }
  public final int getSize() {
    return self().size;
  }
}
