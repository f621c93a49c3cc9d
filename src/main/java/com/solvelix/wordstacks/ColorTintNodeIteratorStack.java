/*
 * Holds ColorTintNodeIterator values as a last-in, first-out stack over a growable array. push
 * writes at index size and pop reads from size-1, so the live entries are the first size slots.
 */
package com.solvelix.wordstacks;

class ColorTintNodeIteratorStack {
  static ColorTintNodeIterator empty;
  final public ColorTintNodeIteratorStack self(){return this;}
  ColorTintNodeIterator[] items = new ColorTintNodeIterator[0];
  int size = 0;
  public final void push(ColorTintNodeIterator item) {
    if (self().size == Utils.arrayLength(self().items)) {
      self().items = (ColorTintNodeIterator[]) Utils.resizeArray(self().items, 10 + self().size * 2, ColorTintNodeIterator.class);
    }
    self().items[self().size] = item;
    self().size++;
  }
  public final boolean isEmpty() {
    return self().size == 0;
  }
  public final ColorTintNodeIterator pop() {
    if (self().size > 0) {
      self().size--;
      ColorTintNodeIterator result = self().items[self().size];
      // Overwrites the vacated slot with the shared empty value so the array stops referencing the
      // popped iterator; an empty stack returns null instead.
      self().items[self().size] = empty;
      return result;
    }
    return null;
  }
}
