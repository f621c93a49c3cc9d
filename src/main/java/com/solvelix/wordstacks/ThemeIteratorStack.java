/*
 * Holds ThemeIterator objects as a last-in, first-out stack in a growable array. pop returns the
 * newest entry, or null when size is 0.
 */
package com.solvelix.wordstacks;

class ThemeIteratorStack {
  static ThemeIterator empty;
  final public ThemeIteratorStack self(){return this;}
  ThemeIterator[] items = new ThemeIterator[0];
  int size = 0;
  public final void push(ThemeIterator item) {
    if (self().size == Utils.arrayLength(self().items)) {
      self().items = (ThemeIterator[]) Utils.resizeArray(self().items, 10 + self().size * 2, ThemeIterator.class);
    }
    self().items[self().size] = item;
    self().size++;
  }
  public final boolean isEmpty() {
    return self().size == 0;
  }
  public final ThemeIterator pop() {
    if (self().size > 0) {
      self().size--;
      ThemeIterator result = self().items[self().size];
      // Clearing the slot with the shared empty value drops the array's reference to the popped
      // iterator.
      self().items[self().size] = empty;
      return result;
    }
    return null;
  }
}
